/*
 * Shows short centered toasts from any thread by handing the work to a pooled thread that posts it
 * to the main looper. A null context is ignored.
 */
package com.pelritec.sdk.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import java.util.concurrent.Executors;

public class ToastUtil {
	static Handler handler = new Handler(Looper.getMainLooper());
	static Toast toast = null;
	static Context lastContext = null;

	public static void showMessage(final Context context, final String message) {
		if (context != null) {
			Executors.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (ToastUtil.class) {
								// One toast is reused while the context stays the same, so a new
								// message replaces the text of the current toast instead of
								// queueing another.
								if (lastContext != context || toast == null) {
									lastContext = context;
									toast = Toast.makeText(lastContext, message, Toast.LENGTH_SHORT);
								}
								toast.setText(message);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setDuration(Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					});
				}
			});
		}
	}

}
