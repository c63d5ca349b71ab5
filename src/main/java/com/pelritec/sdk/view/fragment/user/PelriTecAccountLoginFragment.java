/*
 * Collects an account and password, checks them against the limits in PelriTecConfig.user's user
 * limit, then calls PelriTecCore.login behind a loading dialog. The reply is moved onto the UI
 * thread; on success the account is saved under "uname" and the result goes to
 * PelriTecMainActivity.updateUser, on failure the server's message is shown. Guest login takes the
 * same route through trialAccount. Sign-up and forgotten password are handed to the activity, and
 * the screen shares static state with PelriTecMainActivity: mLastLoginAccount and cid.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecTouTiaoUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

/**
 * @Description：账号登录页面
 * Account and password login, with links to sign-up, forgotten password and guest login. A
 * successful login is passed to the activity as the signed-in user.
 */
public class PelriTecAccountLoginFragment extends PelriTecBaseFragment {

    /**
     * Static, set by the activity before the screen is created. When false, the back button is
     * hidden.
     */
    public static boolean isShowBack = false;

    EditText accountInput;
    EditText pwdInput;
    private ImageView backView;
    private ImageView accountClearButton;
    private ImageView pwdClearButton;
    private Button loginButton;
    private View signView;
    private View forgetPwdView;
    private View guestLoginView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_account_login"), container, false);
        backView = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_back"));
        accountInput = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_phone"));
        accountClearButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_phone_clear"));
        pwdInput = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_pwd"));
        pwdClearButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_pwd_clear"));
        loginButton = (Button) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_account_login_login"));
        signView = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_account_login_sign"));
        forgetPwdView = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_account_login_forgetpwd"));
        guestLoginView = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_account_login_guest_login"));

        // Read once per view creation, so the static must be set before onCreateView; changing it
        // later does not affect a screen already shown.
        backView.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        accountClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.setText("");
            }
        });

        pwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdInput.setText("");
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is taken as typed, untrimmed, so spaces count towards the length checks and
                // are sent as part of the account.
                final String account = accountInput.getText().toString();
                String pwd = pwdInput.getText().toString();
                // The account typed here is what the sign-up screen prefills.
                PelriTecMainActivity.mLastLoginAccount = account;
                // The account is recorded before this check, so even an empty entry overwrites the
                // last account.
                if (PelriTecUtils.isNullOrEmpty(account)) {
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getUnameTip());
                    return;
                }
                // Limits are inclusive: with pwdLenMin 6 and pwdLenMax 20, lengths 6 through 20
                // pass, while 5 or 21 show the password tip and stop.
                if (PelriTecUtils.isNullOrEmpty(pwd) || pwd.length() < PelriTecConfig.user.getUserLimit().getPwdLenMin()
                        || pwd.length() > PelriTecConfig.user.getUserLimit().getPwdLenMax()) {
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                    return;
                }
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // Not cancelable, so back cannot close it and no second request can start; only
                // the callback's dismiss removes it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // The callback is moved onto the UI thread before it touches the dialog or any
                // view.
                PelriTecCore.instance().login(account, pwd, new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(final PelriTecResult result, final Bundle userData) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (result.isOK()) {
                                    // Saved only on success, so the next onCreateView prefills the
                                    // account that last logged in, not one that failed.
                                    PelriTecSharedPUtils.putString(getActivity(), "uname", account);
                                    ((PelriTecMainActivity) getActivity()).updateUser(result, userData);
                                } else {
                                    // On failure the fields keep their text so the user can retry.
                                    ToastUtil.showMessage(getActivity(), result.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });

        // These links cast the host to PelriTecMainActivity, so this screen works only inside that
        // activity, not any PelriTecBaseActivity.
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity) getActivity()).goToSignInFragment();
            }
        });

        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity) getActivity()).goToForGetPwdFragment();
            }
        });

        // Same guest login as the quick-join screen.
        guestLoginView.setOnClickListener(new View.OnClickListener() {
            // Guest login uses the same non-cancelable dialog and UI-thread hop as the account
            // login above.
            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                PelriTecCore.instance().trialAccount(getActivity(), null, new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(final PelriTecResult result, final Bundle bundle) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // On success cid is cleared before updateUser, so the activity
                                // sees an empty cid for a guest, and the registration event is
                                // reported with "youke" afterwards.
                                if (result.isOK()) {
                                    PelriTecMainActivity.cid = "";
                                    ((PelriTecMainActivity) getActivity()).updateUser(result, bundle);
                                    //头条统计
                                    PelriTecTouTiaoUtils.upRegister("youke", true);
                                } else {
                                    // On failure nothing is stored; the guest option can be tapped
                                    // again.
                                    ToastUtil.showMessage(getActivity(), result.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });

        // Hints reuse the same tips the validation shows, so the fields state the rules before any
        // error appears.
        accountInput.setHint(PelriTecConfig.user.getUserLimit().getUnameTip());
        pwdInput.setHint(PelriTecConfig.user.getUserLimit().getPwdTip());
        // Prefilled with the last account that signed up, logged in or bound here.
        accountInput.setText(PelriTecSharedPUtils.getString(getActivity(), "uname", ""));
        // Filters are set after the prefill and act only on later edits, so a saved name longer
        // than unameLenMax stays whole while typing past either max is blocked.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getUnameLenMax())});
        pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax())});
        return view;
    }
}
