/*
 * Hosts the SDK's account screens as fragments swapped into a single container view, and keeps its
 * own back history in fragmentStack. showInitialFragment picks the first screen from the ACTION
 * intent extra, or from whether a login token is stored. Each goTo method sets the background
 * tint, puts a new fragment into "ly_main_view" and pushes it onto the stack, and onBackPressed
 * pops it again. Some goTo methods clear the stack first so their screen becomes the root.
 * updateUser ends the flow by saving the token, reporting the user through the static callBack and
 * closing the activity.
 */
package com.pelritec.sdk.view.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.model.PelriTecUserLimit;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.fragment.PelriTecAgreementFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecAccountLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecAuthFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecFastJoinFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecFastJoinFragment1;
import com.pelritec.sdk.view.fragment.user.PelriTecForgetPwdFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecGuestBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecGuestPwdFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecGuidebindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecInputPwdFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecLoginFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecProhibitFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecResetPwdFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecSignInFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUnBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecUserCenterFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecWelcomeFragment;
import com.pelritec.sdk.weight.LoadingDialog;

import java.util.ArrayList;

public class PelriTecMainActivity extends PelriTecBaseActivity {

    /**
     * Key of the int intent extra read in showInitialFragment. The FLAG_* constants below are its
     * meaningful values. A missing extra reads as 0 and matches none of them.
     */
    public static final String ACTION = "action";
    private View mainView;
    // 是否自动登录
    public boolean isAutoLogin = false;
    /**
     * goToGuestPwdFragment and goToInputPwdFragment set mLastVerPhone and mLastVerCode before
     * opening their screens. mLastAccount and mLastPwd are public and are not assigned in this
     * class.
     */
    public String mLastAccount, mLastPwd, mLastVerPhone, mLastVerCode;
    /**
     * Set by goToWelcomeFragment just before the welcome screen is created.
     */
    public PelriTecWelcomeFragment.GOTO_GAME_TYPE mType;
    /**
     * Fragments in the order they were shown, with the last element on screen. onBackPressed shows
     * the second-to-last and removes the last. goToFastJoinFragment, goToUserCenterFragment,
     * goToWelcomeFragment, gotoProhibitFragment and finish empty it.
     */
    private ArrayList<Fragment> fragmentStack = new ArrayList<>();
    /**
     * Gates the overlay-permission check in both onCreate and onActivityResult. While it is false,
     * onCreate goes straight to showInitialFragment.
     */
    private boolean needOverlayPermission = false;
    public static final int FLAG_FLOATCLICK = 1;  //悬浮按钮点击后 打开用户中心
    public static final int FLAG_UNBIND_ACCOUNT = 2; //绑定账号
    public static final int FLAG_AUTH_NAME = 3; //进行实名认证
    public static final int FLAG_PROHIBIT = 4; //用户禁用唤醒
    /**
     * Static, so it is shared by every instance of this activity. updateUser calls it with code 2
     * on success and skips it when it is null.
     */
    public static IPelriTecCallBack callBack;

    public static String mLastLoginAccount = "";

    public static String cid = "";

    /**
     * Dropping the history here lets the activity release its references to the fragments.
     * overridePendingTransition is called right after finish so that it applies to this exit
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        fragmentStack.clear();
        overridePendingTransition(-1, -1);
    }

    /**
     * Request code 1 is the one onCreate uses to open the overlay settings screen. resultCode is
     * ignored and the permission is read again with canDrawOverlays. Refusal closes the activity.
     * A grant builds the layout only now, because onCreate held back showInitialFragment while the
     * user was in settings.
     */
    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (needOverlayPermission) {
            if (requestCode == 1) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(PelriTecMainActivity.this, "权限授予失败", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    Toast.makeText(PelriTecMainActivity.this, "权限授予成功", Toast.LENGTH_SHORT)
                            .show();
                    showInitialFragment();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while nothing is tracked, or while the top entry is a
        // PelriTecFastJoinFragment or PelriTecProhibitFragment whose static isVisibility flag is
        // false.
        if (fragmentStack.size() <= 0 || (!PelriTecFastJoinFragment.isVisibility && fragmentStack.get(fragmentStack.size() - 1) instanceof PelriTecFastJoinFragment)
                || (!PelriTecProhibitFragment.isVisibility && fragmentStack.get(fragmentStack.size() - 1) instanceof PelriTecProhibitFragment)) {
            return;
        }
        // Hides the keyboard of the outgoing screen's focused field before the screen changes, so
        // it does not stay up over the screen that is shown next.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // With only the root screen tracked, back is handed to the superclass instead of swapping
        // screens.
        if (1 == fragmentStack.size()) {
            super.onBackPressed();
        } else {
            // Steps back by putting the previous fragment instance back into the container. Only
            // PelriTecFastJoinFragment and PelriTecUserCenterFragment reset the background to
            // transparent; any other target keeps the current color.
            Fragment fragment = fragmentStack.get(fragmentStack.size() - 2);
            if (fragment instanceof PelriTecFastJoinFragment) {
                setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_transparent"));
            } else if (fragment instanceof PelriTecUserCenterFragment) {
                setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_transparent"));
            }
            // Puts back the same fragment instance that was shown before, not a new one. Example:
            // with stack [FastJoin, AccountLogin, ForgetPwd], back shows AccountLogin and leaves
            // [FastJoin, AccountLogin], and the dim background stays because AccountLogin is
            // neither special case.
            getSupportFragmentManager().beginTransaction()
                    .replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
            fragmentStack.remove(fragmentStack.size() - 1);
        }
    }

    /**
     * setContentView is not called here. Until showInitialFragment runs there is no layout and
     * mainView stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needOverlayPermission) {
            // Settings.canDrawOverlays exists only from API 23, so older devices skip the prompt.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog cannot be dismissed by back or an outside tap, so the user must
                    // choose: declining closes the activity, and accepting opens system settings.
                    builder.setCancelable(false);
                    builder.setTitle("申请用户浮窗");
                    builder.setMessage("游戏需要用户浮窗，是否前去开启？");
                    builder.setNegativeButton("不开启", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {

                        @Override
                        @TargetApi(23)
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            // Request code 1 is matched in onActivityResult when the user returns.
                            startActivityForResult(intent, 1);
                        }
                    });
                    builder.create().show();

                } else {
                    showInitialFragment();
                }
            } else {
                showInitialFragment();
            }
        } else {
            showInitialFragment();
        }
    }

    /**
     * Must run before any goTo method, because it inflates the layout that holds the
     * "ly_main_view" container and sets mainView, which setMainViewBackgroundColor dereferences.
     */
    private void showInitialFragment() {
        setContentView(PelriTecResourceUtil.getLayout(this, "ly_activity_main_layout"));
        // ADJUST_RESIZE shrinks the window above the soft keyboard so input fields stay reachable.
        // STATE_ALWAYS_HIDDEN keeps the keyboard closed when the activity opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mainView = findViewById(PelriTecResourceUtil.getId(this, "ly_main_view"));
        // Example: a launch from the floating button passes 1 and opens the user center. A plain
        // launch reads 0 and falls through to the token check.
        int action = getIntent().getIntExtra(ACTION, 0);
        if (action == FLAG_FLOATCLICK) {  //打开用户中心
            goToUserCenterFragment();
        } else if (action == FLAG_UNBIND_ACCOUNT) {//进行绑定账号
            // PelriTecConfig.user is read directly, so it must already be set when this extra is
            // sent. Trial users get the guest bind screen and everyone else gets the normal one.
            if (PelriTecConfig.user.isTrial()) {
                goToGuestBindFragment();
            } else {
                goToBindFragment();
            }
        } else if (action == FLAG_AUTH_NAME) {//进入实名认证
            goToAuthFragment();
        } else if (action == FLAG_PROHIBIT) {//禁用用户
            gotoProhibitFragment();
        } else {
            // A stored non-empty "token" opens the logging-in screen. An empty or missing one
            // opens fast join, which also clears the stack so it becomes the root.
            if (!PelriTecUtils.isNullOrEmpty(PelriTecSharedPUtils.getString(this, "token", ""))) {
                goToLoginingFragment();
            } else {
                goToFastJoinFragment();
            }
        }

    }

    /**
     * colorRes is a color resource id, not an ARGB value. It is posted to the UI thread so callers on
     * background threads can use this.
     */
    private void setMainViewBackgroundColor(final int colorRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainView.setBackgroundColor(getResources().getColor(colorRes));
            }
        });
    }

    /**
     * Shows a non-cancelable loading dialog while PelriTecCore fetches the user limits. The
     * callback may arrive off the UI thread, so all follow-up work is posted with runOnUiThread.
     */
    public void getInitInfo() {
        final LoadingDialog loadingDialog = LoadingDialog.create(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        PelriTecCore.instance().userLimit(new PelriTecDelegate.ResultCallback() {
            @Override
            public void onResult(final PelriTecResult result, final Bundle data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        SharedPreferences sp = getSharedPreferences("ly_user_limit", Context.MODE_PRIVATE);
                        // On success, the limits currently held on PelriTecConfig.user are copied
                        // into the "ly_user_limit" prefs so that a later failed request can
                        // restore them.
                        if (result.isOK()) {
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("unameTip", PelriTecConfig.user.getUserLimit().getUnameTip());
                            edit.putString("pwdTip", PelriTecConfig.user.getUserLimit().getPwdTip());
                            edit.putInt("unameLenMin", PelriTecConfig.user.getUserLimit().getUnameLenMin());
                            edit.putInt("unameLenMax", PelriTecConfig.user.getUserLimit().getUnameLenMax());
                            edit.putInt("pwdLenMin", PelriTecConfig.user.getUserLimit().getPwdLenMin());
                            edit.putInt("pwdLenMax", PelriTecConfig.user.getUserLimit().getPwdLenMax());
                            edit.apply();
                        } else {
                            // -1 marks prefs that have never been cached. On a failed request the
                            // limits on PelriTecConfig.user are left untouched unless a successful
                            // run stored them earlier.
                            if (-1 != sp.getInt("unameLenMin", -1)) {
                                PelriTecUserLimit userLimit = PelriTecConfig.user.getUserLimit();
                                // The defaults passed here only take effect for a key that is
                                // missing while unameLenMin is present. Example: a missing
                                // "pwdLenMax" restores 20.
                                userLimit.setUnameTip(sp.getString("unameTip", "请输入用户名/邮箱"));
                                userLimit.setPwdTip(sp.getString("pwdTip", "密码长度6到20位"));
                                userLimit.setUnameLenMax(sp.getInt("unameLenMax", 20));
                                userLimit.setUnameLenMin(sp.getInt("unameLenMin", 6));
                                userLimit.setPwdLenMax(sp.getInt("pwdLenMax", 20));
                                userLimit.setPwdLenMin(sp.getInt("pwdLenMin", 6));
                            }
                        }
                        // The account login screen opens with its back button shown whether or not
                        // the request succeeded.
                        goToAccountLoginFragment(true);
                    }
                });
            }
        });
    }

    /**
     * Common pattern of the goTo methods: set the tint (cc000000 dims the game behind the screen),
     * replace the container with a new instance, then push it onto fragmentStack.
     * commitAllowingStateLoss does not throw after the activity state is saved, but such a change
     * may be lost if the activity is recreated.
     */
    public void goToAccountLoginFragment(boolean isShowBack) {
        // isShowBack is a static flag on the class, not a fragment argument. It is set before the
        // fragment is created and stays set for any later instance.
        PelriTecAccountLoginFragment.isShowBack = isShowBack;
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecAccountLoginFragment fragment = new PelriTecAccountLoginFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 登录界面: the account-login screen, with its back button shown.
     */
    public void goToLoginFragment() {
        goToAccountLoginFragment(true);
    }

    /**
     * Pushed rather than made root, so back returns to whichever screen opened the agreement.
     */
    public void goToAgreementFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecAgreementFragment fragment = new PelriTecAgreementFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    //实名认证
    public void goToAuthFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecAuthFragment fragment = new PelriTecAuthFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    //    绑定账号
    public void goToBindFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecBindFragment fragment = new PelriTecBindFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * Clearing first makes fast join the only entry. Back then goes to the superclass, unless
     * onBackPressed's isVisibility check blocks it.
     */
    public void goToFastJoinFragment() {
        fragmentStack.clear();
        // Transparent, unlike most screens, so nothing dims the game behind fast join.
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_transparent"));
        PelriTecFastJoinFragment fragment = new PelriTecFastJoinFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToFastJoinFragment1() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecFastJoinFragment1 fragment = new PelriTecFastJoinFragment1();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToForGetPwdFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecForgetPwdFragment fragment = new PelriTecForgetPwdFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToGuestBindFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecGuestBindFragment fragment = new PelriTecGuestBindFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * The account and code are stored on this activity before the screen is created, so they are
     * already set when it is shown.
     */
    public void goToGuestPwdFragment(String account, String code) {
        mLastVerPhone = account;
        mLastVerCode = code;
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecGuestPwdFragment fragment = new PelriTecGuestPwdFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 游客绑定提示
     */
    public void goToGuideBindFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecGuidebindFragment fragment = new PelriTecGuidebindFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * The three bind choices of the guide-bind screen (which nothing opens). No choose-type or
     * email-bind screen exists, so each opens the bind screen.
     */
    public void goToChooseBindFragment(boolean isShowBack, boolean isFromGuide) {
        goToBindFragment();
    }

    public void goToEmailBindFragment(boolean isShowBack) {
        goToBindFragment();
    }

    public void goToPhoneBindFragment(boolean isShowBack) {
        goToBindFragment();
    }

    /**
     * Same order as goToGuestPwdFragment: both verification fields are written before the
     * input-password screen is committed.
     */
    public void goToInputPwdFragment(String account, String code) {
        mLastVerPhone = account;
        mLastVerCode = code;
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecInputPwdFragment fragment = new PelriTecInputPwdFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * Reached from showInitialFragment when a stored token exists. It is pushed onto whatever the
     * stack already holds.
     */
    public void goToLoginingFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecLoginFragment fragment = new PelriTecLoginFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToResetPwdFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecResetPwdFragment fragment = new PelriTecResetPwdFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToSignInFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecSignInFragment fragment = new PelriTecSignInFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 去解绑
     */
    public void goToUnBindFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        PelriTecUnBindFragment fragment = new PelriTecUnBindFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * The stack is cleared after the replace, but either order ends with the user center as the
     * single entry, so back from it goes to the superclass.
     */
    public void goToUserCenterFragment() {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_transparent"));
        PelriTecUserCenterFragment fragment = new PelriTecUserCenterFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.clear();
        fragmentStack.add(fragment);
    }

    /**
     * mType is stored before the welcome screen is committed. The stack is reset so back cannot
     * return to the login screens.
     */
    public void goToWelcomeFragment(PelriTecWelcomeFragment.GOTO_GAME_TYPE type) {
        setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_transparent"));
        mType = type;
        PelriTecWelcomeFragment fragment = new PelriTecWelcomeFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.clear();
        fragmentStack.add(fragment);
    }

    /**
     * No background color is set here, so the prohibit screen keeps the tint of the previous
     * screen or the layout default. Clearing makes it the root, and onBackPressed ignores back
     * while its isVisibility flag is false.
     */
    public void gotoProhibitFragment() {
        fragmentStack.clear();
        PelriTecProhibitFragment fragment = new PelriTecProhibitFragment();
        getSupportFragmentManager().beginTransaction().replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * A screen opened from another one (PelriTecBaseFragment.showFragment) goes on the stack, so
     * back returns to its opener. The user center keeps the transparent background.
     */
    @Override
    public void showFragment(Fragment fragment) {
        if (fragment instanceof PelriTecUserCenterFragment) {
            setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_transparent"));
        } else {
            setMainViewBackgroundColor(PelriTecResourceUtil.getColor(this, "ly_color_cc000000"));
        }
        // The fragment is pushed only after the superclass shows it, so the last stack entry
        // matches the screen on display.
        super.showFragment(fragment);
        fragmentStack.add(fragment);
    }

    /**
     * The token is saved before the result is checked, so even a failed result overwrites the
     * stored token with whatever PelriTecConfig.user holds.
     */
    public void updateUser(PelriTecResult result, Bundle data) {
        PelriTecSharedPUtils.putString(this, "token", PelriTecConfig.user.getToken());
        if (result.isOK()) {
            // Runs only on success. The callback and finish are posted to the UI thread whatever
            // thread delivered the result, and a failed result leaves the activity open on its
            // current screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != callBack) {
                        callBack.callBack(2, PelriTecConfig.user);
                    }
                    finish();
                }
            });
        }
    }
}
