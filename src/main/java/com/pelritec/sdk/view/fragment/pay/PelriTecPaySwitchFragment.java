/*
 * Lets the user pick a payment channel for the order passed in the fragment arguments, after
 * showing its goods name, count and total. It then loads that channel's payment class by name and
 * starts payment with it. Every outcome (close, channel result or failure) goes to the hosting
 * PelriTecPayActivity's payCallBack, so the fragment must be hosted by that activity. The shared
 * clicked flag lets only the first close or channel tap take effect. The nested animation class
 * resizes a view's height over time.
 */
package com.pelritec.sdk.view.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.sdk.adapter.PelriTecPaySwitchListAdapter;
import com.pelritec.sdk.interfaces.PelriTecPayResultCallback;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;

public class PelriTecPaySwitchFragment extends PelriTecBaseFragment {
	private ImageView closeButton;
	private TextView billText, sumMoneyText;
	private GridView channelGrid;
	private PelriTecPaySwitchListAdapter adapter;
	/**
	 * Order read from the "info" argument; a channel tap with a positive rebate lowers its money
	 * in place, after the total has already been displayed.
	 */
	PelriTecPayInfo payInfo;
	int rebate;
	// Set once the user has picked an action, so further clicks are ignored
	boolean clicked = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_pay_switch_layout"), container, false);
		Bundle data = getArguments();
		payInfo = (PelriTecPayInfo) data.getSerializable("info");
		// Defaults to -1 when the argument is absent, which skips the discount below; the same
		// value is handed to the adapter.
		rebate = data.getInt("rebate", -1);
		closeButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_pay_close"));
		billText = (TextView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_pay_bill_text"));
		sumMoneyText = (TextView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_pay_sum_money"));
		channelGrid = (GridView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_pay_cp_list"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!clicked) {
					clicked = true;
					((PelriTecPayActivity) getActivity()).payCallBack(-4, "用户取消");
				}
			}
		});
		int money = payInfo.getMoney();
		billText.setText(payInfo.getGoodsName() + " × " + payInfo.getCount());
		// Money is divided by 100 for display, so 1999 shows as "¥ 19.99".
		sumMoneyText.setText("¥ " + (float) money / 100);
		adapter = new PelriTecPaySwitchListAdapter(getActivity(), getResources().getStringArray(PelriTecResourceUtil.getArray(getActivity(), "ly_pay_switch_cp_list")),
				rebate);
		channelGrid.setAdapter(adapter);
		channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!clicked) {
					clicked = true;
					// rebate is a percentage applied to the price
					if (rebate > 0) {
						// Integer arithmetic truncates, e.g. money 999 with rebate 90 gives 89910
						// / 100 = 899.
						int moneyRebate = payInfo.getMoney() * rebate / 100;
						payInfo.setMoney(moneyRebate);
					}
					try {
						String channelClassName = null;
						Bundle data = new Bundle();
						// Positions 0 to 3 load the same class with the same payChannel and
						// orderType and differ only in payChannelType; any other position leaves
						// channelClassName null, so no payment starts.
						switch (position) {
						case 0:
							channelClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
							data.putString("payChannel", "nowPay");
							data.putString("orderType", "2");
							data.putString("payChannelType", "weixin");
							break;
						case 1:
							channelClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
							data.putString("payChannel", "nowPay");
							data.putString("orderType", "2");
							data.putString("payChannelType", "qqwallet");
							break;
						case 2:
							channelClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
							data.putString("payChannel", "nowPay");
							data.putString("orderType", "2");
							data.putString("payChannelType", "zfb");
							break;
						case 3:
							channelClassName = "com.pelritec.sdk.payment.PelriTecNOWPAY";
							data.putString("payChannel", "nowPay");
							data.putString("orderType", "2");
							data.putString("payChannelType", "bankonline");
							break;
						}
						if (!TextUtils.isEmpty(channelClassName)) {
							// A missing class or one that is not an IPelriTecPayment throws and ends
							// in the catch below.
							Class clazz = Class.forName(channelClassName);
							if (clazz != null) {
								IPelriTecPayment channelPayment = (IPelriTecPayment) clazz.newInstance();
								// The channel's state and errInfo are forwarded unchanged to the
								// activity.
								channelPayment.pay(getActivity(), payInfo, data, new PelriTecPayResultCallback() {
									public void payResult(int state, String errInfo) {
										((PelriTecPayActivity) getActivity()).payCallBack(state, errInfo);
									}
								});
							}
						}
					} catch (Exception e) {
						// Any exception here, from class loading, instantiation, the cast or pay
						// itself, shows a toast and reports -4 to the activity.
						e.printStackTrace();
						Toast.makeText(getActivity(), "支付异常", Toast.LENGTH_SHORT).show();
						((PelriTecPayActivity) getActivity()).payCallBack(-4, "支付异常");
					}
				}
			}
		});
		return view;
	}

	/**
	 * Grows or shrinks a view's height between two values over the given duration; fill-after
	 * keeps the end height once it finishes.
	 */
	protected class ExpandCollapseAnimation extends Animation {
		private final View mTargetView;
		private final int mEndHeight;
		private final int mStartHeight;

		public ExpandCollapseAnimation(View view, int duration, int startHeight, int endHeight) {
			mTargetView = view;
			mStartHeight = startHeight;
			mEndHeight = endHeight;
			setDuration(duration);
			setFillAfter(true);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Height moves linearly with interpolated time, e.g. start 0, end 200 at time 0.25
			// gives 50.
			int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
			mTargetView.getLayoutParams().height = newHeight;
			mTargetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

}
