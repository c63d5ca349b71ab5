/*
 * Shows a floating button over other apps for as long as the service lives. onCreate builds a
 * FloatView, picks a window type by Android version and adds the view at the top-left through the
 * WindowManager; onDestroy removes it. Tapping the button opens PelriTecMainActivity with action 1
 * in a new task, unless the current user has no user name, in which case a toast is shown. The
 * window parameters are the shared PelriTecGameSDK.windowParams object, so the settings made here
 * are visible outside this service.
 */
package com.pelritec.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.FloatView;
import com.pelritec.sdk.weight.ToastUtil;

/**
 * 悬浮窗Service
 */

public class PelriTecFloatService extends Service implements View.OnClickListener {

    // 系统提供的窗体管理功能
    private WindowManager windowManager = null;
    // 窗口的布局参数对象
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Created in onCreate and removed in onDestroy. removeView needs this same instance that was
     * added.
     */
    private FloatView floatView = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View view) {
        // PelriTecConfig.user must be non-null here. A null or empty user name stops the page from
        // opening.
        if (TextUtils.isEmpty(PelriTecConfig.user.getUserName())) {
            ToastUtil.showMessage(getApplicationContext(), "抱歉，此账号不支持绑定账号");
            return;
        }
        Intent intent = new Intent(this, PelriTecMainActivity.class);
        // NEW_TASK is required because a Service, not an Activity, starts this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", 1);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = new FloatView(getApplicationContext());
        floatView.setOnClickListener(this);
        floatView.setImageResource(PelriTecResourceUtil.getDrawable(getApplicationContext(), "ly_user_center_selector"));
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // This is the shared static PelriTecGameSDK.windowParams object, so every field set below
        // changes it too. x and y reset to 0 on each create.
        layoutParams = PelriTecGameSDK.windowParams;
        // API 19 to 25 use TYPE_TOAST, 26 and later use TYPE_APPLICATION_OVERLAY, which needs the
        // draw-over-apps permission, and anything below 19 uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window neither takes focus nor blocks touches outside its bounds, so the app beneath
        // stays usable.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(floatView, layoutParams);
    }

    @Override
    public void onDestroy() {
        // This relies on onCreate having added floatView. Removing it takes the floating window
        // down with the service.
        windowManager.removeView(floatView);
        super.onDestroy();
    }
}
