/*
 * Collects a phone number and verification code for phone binding, reusing the password-recovery
 * layout with a new title and hint and a phone keypad limited to 11 characters. onCreateView wires
 * the views, a main-thread Handler that runs a 60-second resend countdown, a text watcher that
 * enables the next-step button only while the phone field has text, and click listeners that
 * request and verify a code through PelriTecCore with the mode value 1. Each network callback
 * returns early when the fragment has no activity, then does all of its view and toast work inside
 * runOnUiThread. A verified code moves the activity to the guest password step, and onDetach
 * cancels any pending countdown tick.
 */
package com.pelritec.sdk.view.fragment.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

public class PelriTecGuestBindFragment extends PelriTecBaseFragment {

    private TextView titleText;
    private ImageView backBtn;
    EditText phoneInput;
    private ImageView phoneClearBtn;
    Button obtainCodeBtn;
    EditText codeInput;
    private ImageView codeClearBtn;
    private Button nextStepBtn;
    ProgressBar obtainCodeProgress;

    /**
     * Shared by the code-request callback, which starts the countdown, and onDetach, which clears
     * it; it posts to the main looper, so its messages touch views on the UI thread.
     */
    Handler handler;

    /**
     * Suppresses lint's HandlerLeak warning for the anonymous Handler subclass below; its queued
     * countdown messages are removed in onDetach.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as the password-recovery screen, so every view id looked up below is shared
        // with it, and the title and phone hint are replaced after lookup.
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"), container, false);

        titleText = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_title"));
        backBtn = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_back"));
        phoneInput = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone"));
        obtainCodeBtn = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
        obtainCodeProgress= rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));
        codeInput = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode"));
        phoneClearBtn = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
        codeClearBtn = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));
        nextStepBtn = rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_next_step"));


        // A what-1 message with a positive arg1 shows that number on the disabled button and posts
        // arg1 minus one a second later, so 60 counts down to 1; the message with 0 re-enables the
        // button and restores the resend text.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                if (1 == msg.what) {//执行倒数
                    if (msg.arg1 > 0) {
                        obtainCodeBtn.setEnabled(false);
                        obtainCodeBtn.setText("" + msg.arg1);
                        Message next = new Message();
                        next.what = 1;
                        next.arg1 = msg.arg1 - 1;
                        handler.sendMessageDelayed(next, 1000);
                    } else {
                        obtainCodeBtn.setEnabled(true);
                        obtainCodeBtn.setText(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                    }
                }
            }
        };


        titleText.setText(PelriTecResourceUtil.getString(getActivity(), "ly_user_center_bind_phone"));
        phoneInput.setHint(PelriTecResourceUtil.getString(getActivity(), "ly_input_bind_phone"));
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // TYPE_CLASS_PHONE brings up a phone keypad, and setting this array replaces any filters
        // the layout gave the field, leaving the 11-character cap as the only one.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        phoneClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        codeClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only whether the phone field is empty decides this; the code field is checked
                // when the button is pressed, and until the first edit the button keeps whatever
                // state the layout gives it.
                if (s.length() <= 0) {
                    nextStepBtn.setEnabled(false);
                } else {
                    nextStepBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        obtainCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request button is not tied to the text watcher, so an empty phone field is
                // caught here with a toast and no request is sent.
                if (PelriTecUtils.isNullOrEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(),"ly_sign_invaild_phone")));
                } else {
                    // Disabling the button and showing the spinner blocks repeat taps until the
                    // callback restores it.
                    codeInput.requestFocus();
                    obtainCodeBtn.setEnabled(false);
                    obtainCodeBtn.setText("");
                    obtainCodeProgress.setVisibility(View.VISIBLE);

                    // The mode value 1 matches the one passed to verVerCode below.
                    PelriTecCore.instance().sendAuthCode(getActivity(), phoneInput.getText().toString(), 1, new PelriTecDelegate.ResultCallback() {
                        @Override
                        public void onResult(final PelriTecResult result, Bundle bundle) {
                            // Nothing to update once the user has left this screen.
                            if (getActivity() == null) {
                                return;
                            }
                            // The reset and the countdown start happen in one main-thread
                            // runnable: the reset sets the resend text first, and on success the
                            // queued 60 message then replaces it with the number and disables the
                            // button again.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    obtainCodeBtn.setText(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                                    obtainCodeBtn.setEnabled(true);
                                    obtainCodeProgress.setVisibility(View.GONE);

                                    if (result.isOK()) {
                                        ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_send_verification_code_suc")));
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.arg1 = 60;
                                        handler.sendMessage(msg);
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

        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked on click, each failure showing its own toast, so no
                // dialog or request starts unless both have text.
                if (PelriTecUtils.isNullOrEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(),"ly_sign_invaild_phone")));
                } else {
                    String code = codeInput.getText().toString();
                    if (PelriTecUtils.isNullOrEmpty(code)) {
                        ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_invaild_ver_code")));
                    } else {
                        // Shown for the length of the verification request and dismissed on the
                        // main thread in its callback.
                        final LoadingDialog dialog = LoadingDialog.create(getActivity());
                        dialog.show();
                        PelriTecCore.instance().verVerCode(getActivity(), phoneInput.getText().toString(), codeInput.getText().toString(), 1,
                                new PelriTecDelegate.ResultCallback() {
                                    @Override
                                    public void onResult(final PelriTecResult result, Bundle bundle) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // Dismissal and navigation run on the main thread, and the
                                        // phone and code passed to goToGuestPwdFragment are read
                                        // from the fields again at this point.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                if (result.isOK()) {
                                                    ((PelriTecMainActivity) getActivity()).goToGuestPwdFragment(phoneInput.getText().toString(), codeInput.getText().toString());
                                                } else {
                                                    ToastUtil.showMessage(getActivity(), result.getMsg());
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        // Removes only queued what-1 messages, so the countdown chain ends because no further tick
        // is scheduled.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        super.onDetach();
    }

}
