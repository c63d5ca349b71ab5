package com.pelritec.sdk.view.fragment.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.weight.LoadingDialog;

/**
 * Shows a loading dialog while the user's balance is fetched, then hands control back to
 * PelriTecPayActivity.
 */
public class PelriTecPayLoadFragment extends PelriTecBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_logining_layout"), container, false);
		final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
		// Cancelling the dialog finishes the host activity, which ends the whole payment flow.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
		loadingDialog.show();

		// Refresh the user's balance before showing the payment page
		PelriTecCore.instance().userInfo(new PelriTecDelegate.ResultCallback() {
			@Override
			public void onResult(PelriTecResult result, Bundle data) {
				// A cancelled dialog has finished the activity already, and nothing is left to show.
				if (getActivity() == null) {
					return;
				}
				// Dismissed first, so the dialog never outlives the request whatever the result.
				loadingDialog.dismiss();
				if (result.isOK()) {
					// A non-empty balance is stored on the user; the pay page opens either way.
					if (!PelriTecUtils.isNullOrEmpty(data.getString("balance"))) {
						int balance = Integer.parseInt(data.getString("balance"));
						PelriTecConfig.user.setBlance(balance);
					}
					((PelriTecPayActivity) getActivity()).gotoPayFragment();
				} else {
					((PelriTecPayActivity) getActivity()).payCallBack(-4, null);
				}
			}

		});
		return view;
	}
}
