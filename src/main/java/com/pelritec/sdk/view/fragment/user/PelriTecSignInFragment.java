/*
 * Builds a phone registration screen with phone and password fields, clear buttons, an agreement
 * checkbox and a tappable agreement text. The register click checks the agreement, a non-empty
 * phone and the password length, then calls PelriTecCore.mobileRegist behind a non-cancelable
 * loading dialog. On success it stores the phone under "uname" in shared preferences, shows a
 * toast, reports the registration through PelriTecTouTiaoUtils and passes the result to the host
 * activity's updateUser. The hints, the prefilled account and the maximum-length filters come from
 * the same user limits used for validation.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class PelriTecSignInFragment extends PelriTecBaseFragment {
    EditText phoneInput;
    EditText pwdInput;
    CheckBox agreementCheckBox;
    private ImageView backView;
    private ImageView phoneClearButton;
    private ImageView pwdClearButton;
    private Button signButton;
    private TextView agreementText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(),"ly_fragment_sign_layout"), container, false);
        backView = view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_sigin_back"));
        phoneInput = view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_signin_phone"));
        pwdInput = view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_signin_pwd"));
        // HideReturnsTransformationMethod shows the password as plain text instead of masking it.
        pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        phoneClearButton = view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_signin_phone_clear"));
        pwdClearButton = view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_signin_pwd_clear"));
        signButton = view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_sign_sign"));
        agreementCheckBox = (CheckBox)view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_sign_agreement_check_box"));
        agreementText = (TextView)view.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_sign_agreement_text"));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecMainActivity activity = (PelriTecMainActivity) getActivity();
                // Back always returns to the login fragment here, with no check for a last account
                // as the reset screen does.
                activity.goToLoginFragment();
            }
        });

        phoneClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        pwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdInput.setText("");
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: agreement, then non-empty phone, then password
                // length. The first failure shows a toast and stops. The phone has no minimum
                // length or format check here.
                if(!agreementCheckBox.isChecked()){
                    ToastUtil.showMessage(getActivity(),getString(PelriTecResourceUtil.getString(getActivity(),"ly_sign_uncheck_agreement")));
                    return;
                }

                if(PelriTecUtils.isNullOrEmpty(phoneInput.getText().toString())){
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getUnameTip());
                    return;
                }

                if(!isPwdValid(pwdInput.getText().toString())){
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                    return;
                }
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // Non-cancelable, so the user cannot close the dialog while the request is
                // running; only the callback dismisses it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // The phone is final so the callback can save the exact value that was submitted.
                final String phone = phoneInput.getText().toString();
                String password = pwdInput.getText().toString();
                PelriTecCore.instance().mobileRegist(phone, password, new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(PelriTecResult result, Bundle userData) {
                        // The dialog is dismissed before the branch, so it closes on both success
                        // and failure.
                        loadingDialog.dismiss();
                        if(result.isOK()){
                            // Saved under the "uname" key before updateUser hands the new session
                            // to the host activity.
                            PelriTecSharedPUtils.putString(getActivity(),"uname",phone);
                            ToastUtil.showMessage(getActivity(),getString(PelriTecResourceUtil.getString(getActivity(),"ly_unbind_tip")));
                            // The event name "zhuce" and the flag true are passed through to
                            // PelriTecTouTiaoUtils unchanged.
                            PelriTecTouTiaoUtils.upRegister("zhuce",true);
                            ((PelriTecMainActivity)getActivity()).updateUser(result,userData);
                        }else{
                            ToastUtil.showMessage(getActivity(),result.getMsg());
                        }
                    }
                });
            }

            // Declared inside the anonymous listener, so only its onClick can call it. It requires
            // a non-empty string whose length is in the inclusive range; with a minimum of 6 and a
            // maximum of 16, "abcde" fails and "abcdef" passes.
            private boolean isPwdValid(String pwd){
                return !PelriTecUtils.isNullOrEmpty(pwd) && pwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && pwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecMainActivity activity = (PelriTecMainActivity) getActivity();
                // The agreement text opens the agreement fragment through the host activity; the
                // checkbox state is not changed.
                activity.goToAgreementFragment();
            }
        });

        phoneInput.setHint(PelriTecConfig.user.getUserLimit().getUnameTip());
        pwdInput.setHint(PelriTecConfig.user.getUserLimit().getPwdTip());
        // Prefills the phone field with the last login account from PelriTecMainActivity.
        phoneInput.setText(PelriTecMainActivity.mLastLoginAccount);

        // setFilters replaces any filters set in the layout and cuts typed or pasted input at the
        // maximum length. Because it is applied after the setText above, the prefilled account is
        // not shortened. The password cap equals the upper bound that isPwdValid checks.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getUnameLenMax())});
        pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax())});
        return view;
    }
}
