/*
 * Final step of a password reset: it takes a new password, checks it against the configured
 * limits, and sends it to PelriTecCore.forgetResetPwd with the phone and code already stored on
 * the host activity. A loading dialog covers the request, and the result is handled on the UI
 * thread only while the fragment is still attached. On success the screen backs out two levels and
 * shows a success toast; on failure it shows the server's message and keeps the input.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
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
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

/**
 * @Description：重置密码页面
 */

public class PelriTecInputPwdFragment extends PelriTecBaseFragment {

    private ImageView backBtn;

    /**
     * Read at click time; its hint and filter come from the same user limit that the click check
     * uses.
     */
    EditText pwdEdit;
    private ImageView pwdClear;

    private Button finishBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_forget_inputpwd_layout"), container, false);

        backBtn = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_back"));

        pwdEdit = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_pwd"));

        pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //设置返还转换方式文本并隐藏 表示密码可见
        pwdClear = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_pwd_clear"));
        finishBtn = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_finish"));
        pwdEdit.setHint(PelriTecConfig.user.getUserLimit().getPwdTip());
        // Because the filter caps typing at the maximum, the click check in practice rejects only
        // empty or too-short input.
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax())});

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdEdit.setText("");
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdEdit.getText().toString();
                // Valid means non-empty with a length in [min, max] inclusive, and the emptiness
                // test rejects a blank field even when the configured minimum is 0. With min 6, a
                // 5-character entry falls to the else branch and shows the password tip.
                if ((!PelriTecUtils.isNullOrEmpty(pwd)) && (pwdEdit.getText().toString().length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin()) && (pwdEdit.getText().toString().length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax())) {
                    //重置密码
                    final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                    loadingDialog.show();

                    // mLastVerPhone and mLastVerCode must already be set by the verification step,
                    // and the host must be PelriTecMainActivity.
                    PelriTecCore.instance().forgetResetPwd(getActivity(), ((PelriTecMainActivity) getActivity()).mLastVerPhone, ((PelriTecMainActivity) getActivity()).mLastVerCode, pwdEdit.getText().toString(), new PelriTecDelegate.ResultCallback() {
                        @Override
                        public void onResult(PelriTecResult result, Bundle param) {
                            // If the fragment is no longer attached, the result is dropped without
                            // touching any views or the dialog.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    if (result.isOK()) {
                                        // Two back presses pop this page and the one before it;
                                        // the toast is shown after that, still through
                                        // getActivity().
                                        getActivity().onBackPressed();
                                        getActivity().onBackPressed();
                                        ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_reset_pwd_success")));
                                    } else {
                                        ToastUtil.showMessage(getActivity(), result.getMsg());
                                    }
                                }
                            });

                        }
                    });

                } else {
                    // Shown for every failed check, whether empty or out of range, using the same
                    // tip that serves as the field's hint.
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                }
            }
        });

        return view;
    }
}
