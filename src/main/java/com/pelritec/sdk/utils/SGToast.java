/*
 * Shows toasts centred on screen and reuses one Toast while the same context keeps asking,
 * changing only its text and duration. Each request passes from a pooled worker thread to the main
 * thread, where the static toast and its context are read and replaced under a lock.
 * cancelCurrentToast drops the toast so the next message builds a fresh one.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import java.util.concurrent.Executors;

public class SGToast
{
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    /**
     * Compared by identity to decide whether the cached toast can be reused.
     */
    private static Context toastContext = null;
    private static final Object toastLock = new Object();

    public static void cancelCurrentToast()
    {
        if (toast != null)
        {
            toast.cancel();
            // Clearing the field makes the next show call makeText again.
            toast = null;
        }
    }

    public static void showMessage(Context context, String message)
    {
        // A null context is dropped silently.
        if (context != null)
            showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final String message, final int duration)
    {
        Executors.newCachedThreadPool().execute(
                new Runnable()
                {
                    public final void run()
                    {
                        handler.post(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        synchronized (SGToast.toastLock)
                                        {
                                            // A different context, or a toast cleared by
                                            // cancelCurrentToast, leads to a new Toast; otherwise
                                            // the existing one gets the new text, so a message
                                            // replaces the one on screen.
                                            if ((SGToast.toastContext != context) || (SGToast.toast == null))
                                            {
                                                SGToast.toastContext = context;
                                                SGToast.toast = Toast.makeText(SGToast.toastContext, message, duration);
                                            }

                                            SGToast.toast.setText(message);
                                            SGToast.toast.setGravity(Gravity.CENTER, 0, 0);
                                            SGToast.toast.setDuration(duration);
                                            SGToast.toast.show();

                                            return;
                                        }
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * The context goes straight through, without the null check of showMessage(Context, String).
     */
    public static void showMessageLong(Context context, String message)
    {
        showMessage(context, message, Toast.LENGTH_LONG);
    }
}
