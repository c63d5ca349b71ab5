/*
 * Lets the user attach a phone number to the current account in two steps: request a verification
 * code for the typed number, then submit the number and the code. The send button runs a
 * per-second countdown through a main-looper Handler that posts message what=1 to itself. The
 * phone field's watcher checks that queue to decide whether the button may be enabled. A
 * successful bind writes the number into the shared PelriTecConfig.user record and leaves the
 * screen, and onDetach drops any pending countdown message.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

/**
 * 绑定手机界面
 */

public class PelriTecBindFragment extends PelriTecBaseFragment {

    private ImageView backButton;
    private TextView titleView;

    EditText phoneInput;
    private ImageView phoneClearButton;
    EditText verCodeInput;
    private ImageView verCodeClearButton;
    Button obtainCodeButton;
    ProgressBar obtainCodeProgress;

    /**
     * Main-thread handler whose only message, what=1, carries the seconds left in arg1; a queued
     * message of that kind is how the rest of the class tells that a countdown is running.
     */
    Handler handler;

    private Button nextStepButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout named ly_fragment_forget_pwd_layout and retitles it for phone
        // binding further down; every view id is looked up by name through PelriTecResourceUtil.
        View rootLayout = inflater.inflate(
                PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"), container, false);
        backButton = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_ver_back"));
        titleView = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_title"));
        phoneInput = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone"));
        obtainCodeButton = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
        obtainCodeProgress = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));
        verCodeInput = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode"));
        phoneClearButton = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
        verCodeClearButton = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));
        nextStepButton = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(),"ly_ver_next_step"));
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // Each tick shows arg1 on a disabled button and reposts itself one second later
                // with arg1 - 1; starting from 60 the button reads 60, 59, … 1, and the message
                // with arg1 = 0, about 60 seconds later, restores the resend label and enables the
                // button.
                if (1 == msg.what) {
                    if (msg.arg1 > 0) {
                        obtainCodeButton.setEnabled(false);
                        obtainCodeButton.setText("" + msg.arg1);
                        Message another = new Message();
                        another.what = 1;
                        another.arg1 = msg.arg1 - 1;
                        // Posting the next tick before this one returns keeps a what=1 message
                        // queued for the whole countdown, which the text watcher and onDetach rely
                        // on.
                        handler.sendMessageDelayed(another, 1000);
                    } else {
                        obtainCodeButton.setText(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                        obtainCodeButton.setEnabled(true);
                    }
                }
            }
        };
        // PelriTecResourceUtil.getString yields a resource id rather than text, which is why it is
        // passed to setText(int) here and to Fragment.getString elsewhere.
        titleView.setText(PelriTecResourceUtil.getString(getActivity(), "ly_user_center_bind_phone"));
        phoneInput.setHint(PelriTecResourceUtil.getString(getActivity(), "ly_input_bind_phone"));
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps the phone field at 11 characters and asks for a phone keyboard.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        phoneClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                phoneInput.setText("");
            }
        });
        verCodeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                verCodeInput.setText("");
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Grey text marks the button as unusable because the field is empty or a countdown
                // is still queued; any other state turns it white.
                if (TextUtils.isEmpty(s.toString()) || handler.hasMessages(1)) {
                    obtainCodeButton.setTextColor(getActivity().getResources().getColor(
                            PelriTecResourceUtil.getColor(getActivity(), "ly_color_4c4d4f")));
                } else {
                    obtainCodeButton.setTextColor(getActivity().getResources().getColor(
                            PelriTecResourceUtil.getColor(getActivity(), "ly_color_white")));
                }
                // A running countdown keeps the button disabled until it ends.
                obtainCodeButton.setEnabled(s.length() > 0 && !handler.hasMessages(1));
            }

            @Override
            public final void afterTextChanged(Editable s) {

            }
        });
        obtainCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Only emptiness is checked before a code is requested.
                if (PelriTecUtils.isNullOrEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showMessage(getActivity(), getString(
                            PelriTecResourceUtil.getString(getActivity(), "ly_sign_invaild_phone")));
                } else {
                    // While the request is in flight the button is disabled and blanked and the
                    // progress bar shows in its place, so the button cannot be tapped a second
                    // time.
                    obtainCodeProgress.setVisibility(View.VISIBLE);
                    verCodeInput.requestFocus();
                    obtainCodeButton.setEnabled(false);
                    obtainCodeButton.setText("");
                    PelriTecCore.instance().sendAuthCode(getActivity(), phoneInput.getText().toString(), 1, new PelriTecDelegate.ResultCallback() {
                        @Override
                        public final void onResult(final PelriTecResult result, Bundle bundle) {
                            // Nothing to update once the user has left this screen.
                            if (getActivity() == null) {
                                return;
                            }
                            // Views are updated inside runOnUiThread, so the thread that delivers
                            // the callback does not matter.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // The button is re-enabled on both outcomes; on success, the
                                    // countdown message sent below is handled next on the main
                                    // thread and disables the button again at 60.
                                    obtainCodeButton.setText(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                                    obtainCodeButton.setEnabled(true);
                                    obtainCodeProgress.setVisibility(View.GONE);
                                    if (result.isOK()) {
                                        ToastUtil.showMessage(getActivity(), getString(
                                                PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_send_verification_code_suc")));
                                        Message message = new Message();
                                        message.what = 1;
                                        message.arg1 = 60;
                                        handler.sendMessage(message);
                                    } else {
                                        ToastUtil.showMessage(getActivity(), result.getMsg());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        nextStepButton.setText(PelriTecResourceUtil.getString(getActivity(), "ly_finish"));
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Checks run in order, phone then code, and only the first empty field is
                // reported.
                if (PelriTecUtils.isNullOrEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showMessage(getActivity(), getString(
                            PelriTecResourceUtil.getString(getActivity(), "ly_sign_invaild_phone")));
                } else if (PelriTecUtils.isNullOrEmpty(verCodeInput.getText().toString())) {
                    ToastUtil.showMessage(getActivity(), getString(
                            PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_invaild_ver_code")));
                } else {
                    // The loading dialog stays shown until the bind callback dismisses it,
                    // whatever the outcome.
                    final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                    loadingDialog.show();
                    PelriTecCore.instance().bindPhoneSigner(getActivity(), phoneInput.getText().toString(),
                            verCodeInput.getText().toString(), new PelriTecDelegate.ResultCallback() {
                                @Override
                                public final void onResult(final PelriTecResult result, Bundle bundle) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            loadingDialog.dismiss();
                                            if (result.isOK()) {
                                                // The phone is read from the input again when the
                                                // result arrives and stored in the shared user
                                                // record together with setIsTrial(0), before the
                                                // screen is left through onBackPressed.
                                                PelriTecConfig.user.setMobile(phoneInput.getText().toString());
                                                PelriTecConfig.user.setIsTrial(0);
                                                ToastUtil.showMessage(getActivity(), getString(
                                                        PelriTecResourceUtil.getString(getActivity(), "ly_user_center_bind_phone_success")));
                                                getActivity().onBackPressed();
                                            } else {
                                                ToastUtil.showMessage(getActivity(), result.getMsg());
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        });
        return rootLayout;
    }

    @Override
    public void onDetach() {
        // Removing queued countdown ticks stops the handler from updating the button after the
        // fragment has left its activity; this assumes onCreateView has already created the
        // handler.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        super.onDetach();
    }
}
