/*
 * Account centre screen showing the shortened user name, an optional guest icon and entries for
 * binding or changing the phone, changing the password and logging out. onCreateView only finds
 * views, fills the message text and shows or hides logout according to
 * PelriTecConfig.isSupportLogout. onResume refreshes the labels and reinstalls every click
 * listener from the shared PelriTecConfig.user, so each return to this screen reflects changes
 * made by the screens it opens. Navigation goes through showFragment, while logout and close
 * report to PelriTecMainActivity.callBack when one is registered.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;

public class PelriTecUserCenterFragment extends PelriTecBaseFragment {
	private ImageView guestIcon;
	private ImageView closeButton;
	private TextView usernameText;
	private View bindOrChangeView;
	private View changePwdView;
	private View logoutView;
	private TextView phoneText;
	private TextView messagesText;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_user_center_layout"), container, false);
		usernameText = (TextView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_username"));
		guestIcon = (ImageView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_guest_icon"));
		bindOrChangeView = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_bind_or_change"));
		changePwdView = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_change_pwd"));
		logoutView = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_logout"));
		closeButton = (ImageView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_colse"));

		phoneText = (TextView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_phone_text"));
		messagesText = (TextView)view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_user_center_MessagesText"));

		new PelriTecKeFuMessages(getActivity(), "loginmsg").setKeFuMessages(messagesText);

		if(PelriTecConfig.isSupportLogout){
			logoutView.setVisibility(View.VISIBLE);
		}else{
			logoutView.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onResume() {
		String username = PelriTecConfig.user.getUserName();
		String showUserName = "";
		// Names longer than 11 characters keep their first and last 5 characters with an ellipsis
		// between; the 15-character "abcdefghijklmno" shows as "abcde...klmno".
		if (username.length() > 11) {
			showUserName = username.substring(0, 5)
					+ "..."
					+ username.substring(username.length() - 5, username.length());
		} else {
			showUserName = username;
		}
		usernameText.setText(showUserName);
		// The label switches to the unbind wording under the same bound test (a mobile on record
		// or flag 1) that the click handler below uses to open the unbind screen.
		if(PelriTecConfig.user.hasBindMobile() || PelriTecConfig.user.getFlag()==1) {
			phoneText.setText("解除手机号绑定");
		}
		// Trial users get the guest icon and no password entry.
		changePwdView.setVisibility(PelriTecConfig.user.isTrial() ? View.GONE : View.VISIBLE);
		guestIcon.setVisibility(PelriTecConfig.user.isTrial() ? View.VISIBLE : View.INVISIBLE);
		bindOrChangeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing order: trial users always go to binding; otherwise isCanChangeAccount
				// takes precedence and opens name changing; only after that does the bound test
				// choose between binding and unbinding.
				if(PelriTecConfig.user.isTrial()) {
					showFragment(new PelriTecBindPhoneFragment(), null);
				}else{
                    if(PelriTecConfig.isCanChangeAccount){
						showFragment(new PelriTecChangeNameFragment(), null);
					}else{
						//如果是绑定
						if(!PelriTecConfig.user.hasBindMobile() && PelriTecConfig.user.getFlag()!=1) {
							showFragment(new PelriTecBindPhoneFragment(), null);
						}else{
							// 解绑
                            showFragment(new PelriTecUnBindFragment(), null);
						}
					}
				}
			}
		});
		changePwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromLogin", true);
				showFragment(new PelriTecChangePwdFragment(), bundle);
			}
		});
		logoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final LoadingDialog dialog =  LoadingDialog.create(getActivity());
				dialog.show();
				PelriTecCore.instance().logoutUser(getActivity(), new PelriTecDelegate.ResultCallback() {
					@Override
					public void onResult(PelriTecResult result, Bundle param) {
						// The token and local session are cleared whatever the result, so the user
						// is logged out locally even if the server call fails, unless the user has
						// left the centre while waiting.
						if (getActivity() == null) {
							return;
						}
						dialog.dismiss();
						// The stored token is removed and the user object reset before the UI
						// runnable is posted, so the screen it opens already sees a logged-out
						// state.
						PelriTecSharedPUtils.remove(getActivity(), "token");
						PelriTecConfig.user.logout();
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PelriTecGameSDK.getInstance().hideFloat(getActivity());
								if(PelriTecMainActivity.callBack != null){
									PelriTecMainActivity.callBack.callBack(3, null);
								}
								((PelriTecMainActivity)getActivity()).goToFastJoinFragment();
							}
						});
					}
				});
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PelriTecMainActivity.callBack != null){
					// Closing reports CODE_GAME_INIT_FAILED to the registered callback, if any,
					// and then finishes the whole host activity instead of returning to a previous
					// screen.
					PelriTecMainActivity.callBack.callBack(PelriTecDelegate.CallbackStatusCode.CODE_GAME_INIT_FAILED, null);
				}

				getActivity().finish();
			}
		});

		super.onResume();
	}
}
