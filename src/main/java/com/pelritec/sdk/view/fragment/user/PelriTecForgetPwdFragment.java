/*
 * Runs the first step of password recovery: the user requests a verification code for the phone
 * field, which starts out filled with the saved user name, and submits that code for checking
 * before moving to the next screen. onCreateView wires all views and listeners and builds a
 * main-thread Handler that drives a 60-second resend countdown by posting one message per second.
 * Requesting and verifying the code both go through PelriTecCore with the mode value 2, and both
 * callbacks first check getActivity() because they may arrive after the fragment has left its
 * activity. onDetach drops any queued countdown message, which ends the chain.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

public class PelriTecForgetPwdFragment extends PelriTecBaseFragment {

    private ImageView backBtn;
    EditText phoneInput;
    private ImageView phoneClearBtn;
    Button obtainCodeBtn;
    EditText codeInput;
    private ImageView codeClearBtn;
    private Button nextStepBtn;
    ProgressBar obtainCodeProgress;

    /**
     * Bound to the main looper, so countdown messages update the button on the UI thread whichever
     * thread sends them; the code callback starts the countdown through it and onDetach cancels
     * it.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"), container, false);

        backBtn = (ImageView) rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_back"));
        phoneInput = (EditText) rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone"));
        obtainCodeBtn = (Button) rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
        obtainCodeProgress= (ProgressBar)rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));
        codeInput = (EditText) rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode"));
        phoneClearBtn = (ImageView) rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
        codeClearBtn = (ImageView) rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));
        nextStepBtn = (Button) rootView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_next_step"));


        // Each what-1 message carries the seconds left in arg1: a positive value is shown on the
        // disabled button and a message with arg1 minus one is posted 1000 ms later, so a start of
        // 60 shows 60, 59 … 1, and about 60 seconds later the message with 0 re-enables the button
        // with the resend text.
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


        // The empty default means nothing is stored, in which case the field keeps its layout
        // content.
        String username = PelriTecSharedPUtils.getString(getActivity(), "uname", "");
        if (!PelriTecUtils.isNullOrEmpty(username)) {
            phoneInput.setText(username);
        }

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

        obtainCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label gives way to the spinner while the request runs, and disabling the
                // button stops a second tap from sending another request.
                codeInput.requestFocus();
                obtainCodeBtn.setEnabled(false);
                obtainCodeBtn.setText("");
                obtainCodeProgress.setVisibility(View.VISIBLE);

                // The phone text is sent as typed, with no check here; the mode value 2 is the
                // same one passed to verVerCode below.
                PelriTecCore.instance().sendAuthCode(getActivity(), phoneInput.getText().toString(), 2, new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(final PelriTecResult result, Bundle bundle) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Restores the button and hides the spinner whatever the outcome; this
                        // runnable reaches the main thread before the countdown message sent
                        // below, so on success the first tick overwrites the resend text and
                        // disables the button again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                obtainCodeBtn.setText(PelriTecResourceUtil.getString(getActivity(),"ly_forget_pwd_re_send"));
                                obtainCodeBtn.setEnabled(true);
                                obtainCodeProgress.setVisibility(View.GONE);
                            }
                        });


                        if (result.isOK()) {
                            ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(),"ly_forget_pwd_send_verification_code_suc")));
                            Message msg = new Message();
                            msg.what = 1;
                            // Countdown start in seconds, decremented by the handler above.
                            msg.arg1 = 60;
                            handler.sendMessage(msg);
                        } else {
                            ToastUtil.showMessage(getActivity(), result.getMsg());
                        }
                    }
                });
            }
        });

        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();

                // Both limits are inclusive; with limits of 6 and 20, for example, a 5-character
                // entry only shows the configured tip and makes no request.
                if (phone.length() < PelriTecConfig.user.getUserLimit().getUnameLenMin() || phone.length() > PelriTecConfig.user.getUserLimit().getUnameLenMax()) {
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getUnameTip());
                } else {
                    String code = codeInput.getText().toString();
                    if (PelriTecUtils.isNullOrEmpty(code)) {
                        ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(),"ly_forget_pwd_invaild_ver_code")));
                    } else {
                        // Shown for the length of the verification request and dismissed in its
                        // callback.
                        final LoadingDialog dialog=LoadingDialog.create(getActivity());
                        dialog.show();
                        PelriTecCore.instance().verVerCode(getActivity(), phoneInput.getText().toString(), codeInput.getText().toString(), 2, new PelriTecDelegate.ResultCallback() {
                            @Override
                            public void onResult(PelriTecResult result, Bundle bundle) {
                                if (getActivity() == null) {
                                    return;
                                }
                                dialog.dismiss();
                                // The phone and code passed on are read from the fields again when
                                // the callback runs.
                                if (result.isOK()) {
                                    ((PelriTecMainActivity)getActivity()).goToInputPwdFragment(phoneInput.getText().toString(), codeInput.getText().toString());
                                } else {
                                    ToastUtil.showMessage(getActivity(),result.getMsg());
                                }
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
        // Removes only queued what-1 messages, which stops the countdown because each tick
        // schedules the next.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        super.onDetach();
    }

}
