/*
 * Builds a change-password screen with old, new and repeated-password fields, each with its own
 * clear button, plus back and finish buttons. The finish handler checks the fields in a fixed
 * order against the user limits in PelriTecConfig.user, then sends the old and new password to
 * PelriTecCore.reSetPwd while a loading dialog shows. The result callback moves its work onto the
 * UI thread. On success it shows a toast, switches the host PelriTecMainActivity to the account
 * login fragment and logs out through PelriTecGameSDK; otherwise it shows the result's message.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

public class PelriTecResetPwdFragment extends PelriTecBaseFragment {

    /**
     * These three fields are package-private, unlike the other views, and the click handlers read
     * their text when clicked, not when the view is created.
     */
    EditText oldPwdInput;
    EditText newPwdInput;
    EditText repeatPwdInput;
    private ImageView backView;
    private ImageView oldPwdClearButton;
    private ImageView newPwdClearButton;
    private ImageView repeatPwdClearButton;
    private Button finishButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and every view id are resolved by name through PelriTecResourceUtil, so each
        // string here must match a resource name in the bundled layout.
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(),"ly_fragment_reset_pwd_layout"), container, false);
        backView = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_reset_pwd_back"));

        oldPwdInput = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_resetpwd_old"));
        newPwdInput = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_resetpwd_new"));
        repeatPwdInput = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_resetpwd_repeat_new"));

        oldPwdClearButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_resetpwd_old_clear"));
        newPwdClearButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_resetpwd_new_clear"));
        repeatPwdClearButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_resetpwd_repeat_new_clear"));

        finishButton = (Button) view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_resetpwd_finish"));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is PelriTecMainActivity; any other host would throw
                // ClassCastException.
                PelriTecMainActivity activity = (PelriTecMainActivity) getActivity();
                // With no remembered last login account, back does not navigate and only shows the
                // please-login toast.
                if(!PelriTecUtils.isNullOrEmpty(PelriTecMainActivity.mLastLoginAccount)){
                    activity.goToLoginFragment();
                } else {
                    ToastUtil.showMessage(getActivity(),getString(PelriTecResourceUtil.getString(getActivity(),"ly_please_login")));
                }
            }
        });

        oldPwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPwdInput.setText("");
            }
        });

        newPwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPwdInput.setText("");
            }
        });

        repeatPwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatPwdInput.setText("");
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed check shows a toast and returns before any request is sent. An empty
                // old, new or repeat field all produce the same password tip.
                if(PelriTecUtils.isNullOrEmpty(oldPwdInput.getText().toString())){
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                    return;
                }
                if(PelriTecUtils.isNullOrEmpty(newPwdInput.getText().toString()) || PelriTecUtils.isNullOrEmpty(repeatPwdInput.getText().toString())){
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                    return;
                }
                String newPwd = newPwdInput.getText().toString();
                String repeatPwd = repeatPwdInput.getText().toString();
                // New and repeat are each checked against the inclusive range [min, max]. For
                // example, with a minimum of 6 and a maximum of 20, a 5- or 21-character entry
                // fails, while 6 or 20 passes. The old password is only required to be non-empty.
                boolean newPwdRight = newPwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && newPwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
                boolean repeatPwdRight = repeatPwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && repeatPwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
                if(!newPwdRight || !repeatPwdRight){
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                    return;
                }
                // Equality is checked only after both lengths pass, so an out-of-range pair gets
                // the tip message even when the two entries also differ.
                if(!newPwdInput.getText().toString().equals(repeatPwdInput.getText().toString())){
                    ToastUtil.showMessage(getActivity(),getString(PelriTecResourceUtil.getString(getActivity(),"ly_reset_pwd_different_pwd")));
                    return;
                }
                // The dialog is final so the callback can dismiss it. Unlike on the sign-in
                // screen, it is not made non-cancelable.
                final LoadingDialog loadingDialog  = LoadingDialog.create(getActivity());
                loadingDialog.show();
                // The password text is read from the fields again at call time rather than reusing
                // newPwd.
                PelriTecCore.instance().reSetPwd(getActivity(), oldPwdInput.getText().toString(), newPwdInput.getText().toString(), new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(final PelriTecResult result, final Bundle userData) {
                        // If the fragment has been detached before the reply arrives,
                        // getActivity() is null and the result is dropped without touching any
                        // views.
                        if (getActivity() == null) {
                            return;
                        }
                        // Dismissing the dialog, showing toasts and navigating are posted to the
                        // UI thread, so the callback itself can be delivered on any thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if(result.isOK()) {
                                    ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(),"ly_reset_pwd_success")));
                                    ((PelriTecMainActivity) getActivity()).goToAccountLoginFragment(true);
                                    // Logout runs after the switch to the account login fragment,
                                    // so the session ends once the new password is accepted.
                                    PelriTecGameSDK.getInstance().logout(getActivity());
                                } else {
                                    // On failure the result's message is shown as is, and all
                                    // three fields keep their text so the user can retry.
                                    ToastUtil.showMessage(getActivity(), result.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });
        return view;
    }
}
