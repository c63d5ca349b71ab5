/*
 * Screen that unbinds a phone number from the current account in two steps: the user enters the
 * number and requests a verification code, then submits the number and the code. Both requests go
 * through PelriTecCore and answer through a ResultCallback, whose results are posted to the UI
 * thread before any view is touched. A main-looper Handler runs a once-per-second countdown on the
 * code button using message 1, and the phone field's watcher checks for that pending message to
 * decide whether the button may be enabled. A successful unbind clears the mobile and flag on the
 * shared PelriTecConfig user and returns to the previous screen.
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

public class PelriTecUnBindFragment extends PelriTecBaseFragment {
	private TextView titleText;
	private ImageView backButton;
	EditText phoneInput;
	Button getCodeButton;
	EditText codeInput;
	private Button nextButton;

	private ImageView phoneClearButton;
	private ImageView codeClearButton;
	ProgressBar codeProgressBar;
	/**
	 * Shared by the countdown, the phone watcher and onDetach; a pending message with what == 1
	 * means a countdown is still running.
	 */
	Handler countdownHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are looked up by resource name through PelriTecResourceUtil; the title, hint and
		// button labels set further down override whatever texts the layout holds.
		View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"), container, false);
		backButton = (ImageView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_back"));
		titleText = (TextView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_title"));
		phoneInput = (EditText)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone"));
		getCodeButton = (Button)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
		codeProgressBar = (ProgressBar)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));
		codeInput = (EditText)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode"));
		phoneClearButton = (ImageView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
		codeClearButton = (ImageView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));
		nextButton = (Button)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_ver_next_step"));

		countdownHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				// Each message with arg1 > 0 shows the number, keeps the button disabled and
				// queues the next message with arg1 - 1 one second later; starting from arg1 = 60
				// the button shows 60, 59, ... 1, and at 60 seconds arg1 = 0 restores the re-send
				// label and enables the button.
				if (1 == msg.what) {
					if (msg.arg1 > 0) {
						getCodeButton.setEnabled(false);
						getCodeButton.setText("" + msg.arg1);
						Message message = new Message();
						message.what = 1;
						message.arg1 = msg.arg1 - 1;
						countdownHandler.sendMessageDelayed(message, 1000);
					} else {
						getCodeButton.setText(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
						getCodeButton.setEnabled(true);
					}
				}
			}
		};

		titleText.setText("解除手机号绑定");
		phoneInput.setHint("输入解绑的手机号");

		nextButton.setText("解绑");

		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// Caps the typed number at 11 characters.
		phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseFragmentActivity().onBackPressed();
			}
		});

		phoneClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneInput.setText("");
			}
		});

		codeClearButton.setOnClickListener(new View.OnClickListener() {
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
			}

			@Override
			public void afterTextChanged(Editable s) {
				// While a countdown is queued the button stays disabled even as the number
				// changes; otherwise a non-empty number enables it and clears any code typed for
				// the previous number, and an empty number disables it.
				if (s.length() > 0 && !countdownHandler.hasMessages(1)) {
					codeClearButton.setVisibility(View.INVISIBLE);
					codeInput.setText("");
					getCodeButton.setEnabled(true);
				} else {
					getCodeButton.setEnabled(false);
				}
			}
		});


		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here before a code is requested.
				if (PelriTecUtils.isNullOrEmpty(phoneInput.getText().toString())) {
					ToastUtil.showMessage(
							getActivity(),
							getString(PelriTecResourceUtil.getString(getActivity(), "ly_sign_invaild_phone"))
					);
				} else {
					codeProgressBar.setVisibility(View.VISIBLE);
					codeInput.requestFocus();
					// The button is disabled and blanked while the spinner shows, so a second
					// request cannot be started during the wait.
					getCodeButton.setEnabled(false);
					getCodeButton.setText("");
					PelriTecCore.instance().sendAuthCode(getActivity(), phoneInput.getText().toString(), 3, new PelriTecDelegate.ResultCallback() {
						@Override
						public void onResult(final PelriTecResult result, Bundle param) {
							// The callback may arrive after the fragment has left its activity;
							// getActivity() is then null and the result is dropped.
							if (getActivity() == null) {
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On success this re-send label and enabled state last only
									// briefly, because the message with arg1 = 60 sent below is
									// handled next on the same looper and disables the button; on
									// failure they stay, so the user can retry at once.
									getCodeButton.setText(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
									getCodeButton.setEnabled(true);
									codeProgressBar.setVisibility(View.GONE);
									if (result.isOK()) {
										ToastUtil.showMessage(
												getActivity(),
												getString(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_send_verification_code_suc"))
										);
										Message message = new Message();
										message.what = 1;
										message.arg1 = 60;
										countdownHandler.sendMessage(message);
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

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PelriTecUtils.isNullOrEmpty(phoneInput.getText().toString())) {
					ToastUtil.showMessage(
							getActivity(),
							getString(PelriTecResourceUtil.getString(getActivity(), "ly_sign_invaild_phone"))
					);
				} else if (PelriTecUtils.isNullOrEmpty(codeInput.getText().toString())) {
					ToastUtil.showMessage(
							getActivity(),
							getString(PelriTecResourceUtil.getString(getActivity(), "ly_forget_pwd_invaild_ver_code"))
					);
				} else {
					// Shown until the unbind result arrives and dismissed on the UI thread in
					// either outcome, unless the activity is already gone.
					final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
					loadingDialog.show();
					PelriTecCore.instance().unBindPhone(getActivity(), phoneInput.getText().toString(), codeInput.getText().toString(), new PelriTecDelegate.ResultCallback() {
						@Override
						public void onResult(final PelriTecResult result, Bundle param) {
							if (getActivity() == null) {
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
									if (result.isOK()) {
										// Clearing the mobile and setting flag to 0 updates the
										// shared user object, which the user centre reads when it
										// chooses between its bind and unbind screens.
										PelriTecConfig.user.setMobile("");
										PelriTecConfig.user.setFlag(0);
										ToastUtil.showMessage(getActivity(), "解绑成功");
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

		return view;
	}

	@Override
	public void onDetach() {
		// Dropping queued countdown messages keeps handleMessage from running after detach, where
		// its re-send branch calls getActivity().
		if (countdownHandler.hasMessages(1)) {
			countdownHandler.removeMessages(1);
		}
		super.onDetach();
	}

}
