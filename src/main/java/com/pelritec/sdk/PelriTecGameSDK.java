/*
 * Exposes the SDK to a game as one shared instance whose methods start SDK screens and services,
 * and reports back through a single callback held in the inherited field callBack. State passes
 * between calls through static flags on PelriTecConfig: init sets isInit, which login requires; a
 * login result with code 2 sets isLogin, which logout and pay require; logout clears it again.
 * Login and pay hand a callback to their activity through a static field before starting it, and
 * their results arrive later, not as return values.
 */
package com.pelritec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.service.PelriTecFloatService;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

public class PelriTecGameSDK extends PelriTecGameCommon {
    public static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    private PelriTecGameSDK() {
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static PelriTecGameSDK getInstance() {
        // Holder idiom: the JVM creates the instance once, when SingletonHolder is first touched
        // here, so concurrent first calls share one object without locking.
        return PelriTecGameSDK.SingletonHolder.instance;
    }

    /**
     * sdk初始化
     */
    public void init(final Activity activity, final PelriTecGameSetting set, IPelriTecCallBack callBack) {

        // A failure in either step goes to the catch block, which clears isInit and reports -1
        // rather than letting the exception reach the game.
        try {
            applySetting(set, callBack);
            // The application context is passed rather than the activity, so the core keeps no
            // reference to the calling activity.
            PelriTecCore.instance().init(activity.getApplicationContext());

            // isInit follows the result with or without a callback; only the report needs one.
            PelriTecConfig.isInit = true;
            if (this.callBack != null) {
                this.callBack.callBack(1, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_init_succ")));
            }
        } catch (Exception e) {
            PelriTecConfig.isInit = false;
            if (this.callBack != null) {
                this.callBack.callBack(-1, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_init_err")));
            }
        }
    }

    /**
     * 登陆
     */
    public void login(final Activity activity) {
        if (!PelriTecConfig.isInit) {
            ToastUtil.showMessage(activity, activity.getString(PelriTecResourceUtil.getString(activity, "ly_code_no_init")));
            return;
        }

        // The field is static, so each login replaces the previous listener. Every code is
        // forwarded to the game, but code 2 first sets isLogin, so the flag is already true when
        // the game's callback sees it.
        PelriTecMainActivity.callBack = new IPelriTecCallBack() {
            @Override
            public void callBack(int code, Object data) {
                if (code == 2) {
                    PelriTecConfig.isLogin = true;
                }
                if (PelriTecGameSDK.this.callBack != null) {
                    PelriTecGameSDK.this.callBack.callBack(code, data);
                }
            }
        };
        // Returns at once; the outcome comes later through the listener set above.
        activity.startActivity(new Intent(activity, PelriTecMainActivity.class));

    }

    /**
     * 请求注销，完成后关闭加载框、隐藏悬浮窗并清除token
     */
    private void doLogout(final Activity activity, final LoadingDialog loadingDialog) {
        // The result is not checked: the dialog, float window, saved token and login flag are
        // cleared whatever the server answers. The work is posted to the UI thread because it
        // dismisses a dialog.
        PelriTecCore.instance().logout(new PelriTecDelegate.ResultCallback() {
            @Override
            public void onResult(PelriTecResult result, Bundle adData) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        hideFloat(activity);

                        // Same key as PelriTecConstant.S_TOKEN.
                        PelriTecSharedPUtils.remove(activity, "token");
                        PelriTecConfig.isLogin = false;

                        if (callBack != null) {
                            // Code 3 reports logout.
                            callBack.callBack(3, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 注销
     */
    public void logout(final Activity activity) {
        if (!PelriTecConfig.isLogin) {
            ToastUtil.showMessage(activity, activity
                    .getString(PelriTecResourceUtil.getString(activity,
                            "ly_code_no_login")));
            return;
        }
        // Not cancelable, so the user cannot close it with the back key while logout runs; in this
        // class only doLogout dismisses it.
        final LoadingDialog loadingDialog = LoadingDialog.create(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        doLogout(activity, loadingDialog);
    }

    /**
     * 支付
     */
    public void pay(final Activity activity, final PelriTecPayInfo payInfo) {
        if (!PelriTecConfig.isLogin) {
            ToastUtil.showMessage(activity, activity
                    .getString(PelriTecResourceUtil.getString(activity,
                            "ly_code_no_login")));
            return;
        }
        // Checked after the login test, so a logged-out user gets the login message even when the
        // pay info is also bad. A null payInfo or a null or empty callback URL stops here.
        if (payInfo == null || PelriTecUtils.isNullOrEmpty(payInfo.getCallbackUrl())) {
            ToastUtil.showMessage(activity, activity
                    .getString(PelriTecResourceUtil.getString(activity,
                            "ly_code_param_err")));
            return;
        }

        // The game's callback is handed over directly, so pay results bypass this class and leave
        // isLogin unchanged.
        PelriTecPayActivity.callBack = callBack;
        Intent intent = new Intent(activity, PelriTecPayActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires PelriTecPayInfo to be Serializable, and the receiving side must
        // read it under the same "info" key.
        bundle.putSerializable("info", payInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void showFloat(Activity activity) {
        // When not logged in this does nothing and shows no message; isShowFloat is set only after
        // the start request.
        if (PelriTecConfig.isLogin) {
            Intent serviceIntent = new Intent(activity, PelriTecFloatService.class);
            activity.startService(serviceIntent);
            PelriTecConfig.isShowFloat = true;
        }
    }

    public void hideFloat(Activity activity) {
        // There is no login check here, so doLogout can call it while tearing down state, and a
        // call when no service is running just stops nothing.
        Intent serviceIntent = new Intent(activity, PelriTecFloatService.class);
        activity.stopService(serviceIntent);
        PelriTecConfig.isShowFloat = false;
    }

    public void showProhibitMessages(Activity activity) {
        Intent intent = new Intent(activity, PelriTecMainActivity.class);
        // Needed because the caller's activity may not be in the foreground. Action 4 is read by
        // PelriTecMainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", 4);
        activity.startActivity(intent);
    }


    private static final class SingletonHolder {
        private static final PelriTecGameSDK instance = new PelriTecGameSDK();
    }

}
