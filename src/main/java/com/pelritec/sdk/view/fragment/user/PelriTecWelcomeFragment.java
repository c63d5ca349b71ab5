/*
 * Builds a two-coloured greeting containing the user's shortened name, offers a button into the
 * user centre and, through a main-looper Handler, finishes the host activity after a delay. The
 * greeting wording depends on PelriTecMainActivity.mType, so the host must set that field before
 * this view is created.
 */
package com.pelritec.sdk.view.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

/**
 * Welcome banner shown after login or registration. The activity closes itself 3 seconds after the
 * view is created, unless another screen has replaced this one.
 */
public class PelriTecWelcomeFragment extends PelriTecBaseFragment {
	public enum GOTO_GAME_TYPE{
		REGIESTE_USER,
		LOGIN_USER,
	}

	Handler mHandler;
	private TextView welcomeText;
	private View userCenterButton;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_welcome"), container, false);
		welcomeText = (TextView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_welcome_welcome_text"));
		userCenterButton = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_welcome_user_center"));
		String username = PelriTecConfig.user.getUserName();
		// Same shortening as in the user centre: a name over 11 characters becomes its first 5
		// characters, "..." and its last 5, and the shortened length also sets the boundary of the
		// colour spans below.
		if (username.length() > 11) {
			username = username.substring(0, 5)
					+ "..."
					+ username.substring(username.length() - 5, username.length());
		}
		String showText = "";
		// Only LOGIN_USER gets the welcome-back text; REGIESTE_USER or any other value falls
		// through to the join text.
		if(((PelriTecMainActivity)getActivity()).mType == GOTO_GAME_TYPE.LOGIN_USER){
			showText = String.format(
					getString(PelriTecResourceUtil.getString(getActivity(), "ly_welcome_back_to_game")),
					username
			);
		}else{
			showText = String.format(
					getString(PelriTecResourceUtil.getString(getActivity(), "ly_welcome_join_game")),
					username
			);
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(showText);
		int orangeColor = getResources().getColor(PelriTecResourceUtil.getColor(getActivity(), "ly_color_ff5a00"));
		// The orange span covers the first username.length() characters of the formatted text, so
		// the name is highlighted only when the resource string begins with its placeholder;
		// everything after it is white.
		spannable.setSpan(new ForegroundColorSpan(orangeColor), 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(Color.WHITE), username.length(), showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		welcomeText.setText(spannable);
		userCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(new PelriTecUserCenterFragment(), null);
			}
		});


		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				if (1 == msg.what) {
					getActivity().finish();
				}
			}
		};
		// Message 1 finishes the activity after 3000 ms, unless the user has left this screen first.
		mHandler.sendEmptyMessageDelayed(1, 3000);

		return view;
	}

	@Override
	public void onDetach() {
		// Without this, the delayed message could call finish() on a null getActivity() once the
		// fragment is detached.
		mHandler.removeMessages(1);
		super.onDetach();
	}

}
