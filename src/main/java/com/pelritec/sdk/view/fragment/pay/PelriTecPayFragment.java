/*
 * Shows the order amount and description, then asks the server which payment channels this user
 * may use and lets the user start one. The reply becomes a Message whose what code, 0 to 4, tells
 * messageHandler either to fill the channel grid or to end the pay activity through payCallBack
 * with -4, in some cases after opening the real-name or bind screen. Tapping a channel builds a
 * class name from its payChannel, creates that class by reflection as an IPelriTecPayment and
 * forwards its result to payCallBack. The paying flag lets only the first tap in a fragment's life
 * start anything.
 */
package com.pelritec.sdk.view.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.adapter.PelriTecPayListAdapter;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecPayment;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 支付主界面. .
 * 
 */
public class PelriTecPayFragment extends PelriTecBaseFragment {

	/**
	 * Read once in onCreateView and handed unchanged to the chosen payment channel.
	 */
	private PelriTecPayInfo payInfo;
	private GridView channelGrid;
	private TextView sumMoneyText;// 支付金额文本
	private ImageView moreButton;// 更多按钮

	private TextView moreText;
	private ImageView closeButton;// 关闭按钮

	/**
	 * Set only by a what 1 message; payAdapter wraps this same list, and clicks read items back
	 * from the adapter.
	 */
	private List<PelriTecPayment> payments;
	/**
	 * Set to true on the first channel tap and not reset in this class, so later taps are ignored.
	 */
	private boolean paying = false;
	private PelriTecPayListAdapter payAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(
				getActivity(), "ly_fragment_pay_layout"), container, false);

		// Arguments come from the pay activity's intent extras, and "info" must hold a
		// PelriTecPayInfo.
		payInfo = (PelriTecPayInfo) getArguments().getSerializable(
				"info");

		closeButton = (ImageView) rootView.findViewById(PelriTecResourceUtil
				.getId(getActivity(), "ly_pay_close"));
		sumMoneyText = (TextView) rootView.findViewById(PelriTecResourceUtil
				.getId(getActivity(), "ly_pay_sum_money"));
		moreButton = (ImageView) rootView.findViewById(PelriTecResourceUtil
				.getId(getActivity(), "ly_pay_more_btn"));
		moreText = (TextView) rootView.findViewById(PelriTecResourceUtil.getId(
				getActivity(), "ly_pay_more_text"));
		channelGrid = (GridView) rootView.findViewById(PelriTecResourceUtil
				.getId(getActivity(), "ly_pay_cp_list"));
		moreButton.setVisibility(View.GONE);
		PelriTecUtils.expandViewTouchDelegate(moreButton, 10, 10, 10, 10);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close icon acts like the back key, so on the first pay screen it reports
				// (-4, "取消支付") and finishes.
				getActivity().onBackPressed();
			}
		});

		// The amount is shown divided by 100 with Java's default float text: 1999 shows as "19.99"
		// and 100 as "1.0".
		int money = payInfo.getMoney();
		float tempMoney = money / 100.0f;
		sumMoneyText.setText(tempMoney + "");

		moreText.setText(payInfo.getDesc());
		// The description starts collapsed at height 0; the more button toggles it by animating
		// between 0 and the text's full height.
		moreText.setHeight(0);

		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation retateAnim;
				Animation moreAnim;
				// A non-zero height means the text is open, so this click closes it; the arrow
				// rotation and the height change start together.
				if (moreText.getHeight() != 0) {
					retateAnim = AnimationUtils.loadAnimation(getActivity(),
							PelriTecResourceUtil.getAnim(getActivity(),
									"ly_more_arrow_retate_anim_close"));
					moreAnim = new HeightAnimation(moreText,
							PelriTecUtils.getRealTextViewHeight(moreText), 0);
				} else {
					retateAnim = AnimationUtils.loadAnimation(getActivity(),
							PelriTecResourceUtil.getAnim(getActivity(),
									"ly_more_arrow_retate_anim_open"));
					moreAnim = new HeightAnimation(moreText, 0,
							PelriTecUtils.getRealTextViewHeight(moreText));
				}
				moreButton.startAnimation(retateAnim);
				moreText.startAnimation(moreAnim);
			}
		});

		// The channel request carries the game, device type, user token, device id, ad channel ids
		// and platform; type is "emulator" on a detected emulator and "android" otherwise.
		Bundle params = new Bundle();
		params.putString("game",
				PelriTecConfig.gameId);
		if(PelriTecDeviceUtils.isEmulator(getActivity())){
			params.putString("type", "emulator");
		}else{
			params.putString("type",
					"android");
		}
		params.putString("token",
				PelriTecConfig.user.getToken());
		params.putString("deviceId",
				PelriTecDeviceUtils.getOpenUDID(getActivity()));
		params.putString("adChannelId",
				PelriTecConfig.advertiseId);
		params.putString("adChannelChildId",
				PelriTecConfig.advertise_Child_Id);
		params.putString("platform", PelriTecConfig.channel);
		// The listener only builds messages from the reply; every UI change happens in
		// messageHandler.
		new PelriTecHttpClient().postAsync(PelriTecConstant.LY_PAYCHANNELS_URL,
				params, new PelriTecDelegate.ResponseListener() {

					@Override
					public void onComplete(PelriTecResponseJson response) {
						PelriTecDataJson dataJson = new PelriTecDataJson().init(response.bodyString());
						if (dataJson.getResult().isOK()) {
							String certification = dataJson
									.getString("certification");
							// Checked in order: certification "0" blocks payment, sending trial
							// users to binding and others to real-name. Any other non-empty
							// certification with payable "0" blocks with what 4. An empty
							// certification or payable skips these checks and goes on to the
							// channel list.
							if (!TextUtils.isEmpty(certification)) {
								if ("0"
										.equals(certification)) {// 未认证
									if (PelriTecConfig.user
											.isTrial()) {// 试玩用户
										messageHandler
												.sendEmptyMessage(3);
									} else {
										messageHandler
												.sendEmptyMessage(2);
									}
									return;
								} else {// 已认证
									String payable = dataJson
											.getString("payable");
									if (!TextUtils.isEmpty(payable)) {
										if ("0"
												.equals(payable)) {// 不可支付
											Message message = Message
													.obtain();
											message.what = 4;
											// Only certification "1" adds the under-age text;
											// other values leave obj null, and the handler falls
											// back to its default message.
											if ("1"
													.equals(certification)) {
												message.obj = "未成年不能支付";
											}
											messageHandler.sendMessage(message);
											return;
										}
									}
								}
							}
							JSONArray array = dataJson
									.getJsonArray("payChannels");
							if (array != null) {
								int size = array.length();
								try {
									List<PelriTecPayment> payments = new ArrayList<PelriTecPayment>();
									for (int i = 0; i < size; i++) {
										JSONObject channelJson = array
												.getJSONObject(i);
										boolean status = channelJson
												.getBoolean("status");
										// Disabled channels are dropped, so the grid may show
										// fewer entries than the reply, or none. Example: one
										// entry with status true and one with false give a single
										// payment and a single column.
										if (!status) {
											continue;
										}
										PelriTecPayment pay = new PelriTecPayment();
										pay.setName(channelJson
												.getString("name"));
										pay.setPayChannel(channelJson
												.getString("payChannel"));
										pay.setChildChannel(channelJson
												.getString("childChannel"));
										pay.setStatus(status);
										payments.add(pay);
									}
									Message message = Message.obtain();
									message.obj = payments;
									message.what = 1;
									messageHandler.sendMessage(message);
								} catch (Exception e) {
									e.printStackTrace();
									messageHandler
											.sendEmptyMessage(0);
								}
							} else {
								// A reply without payChannels ends the pay screen the same way as
								// a failed result.
								messageHandler
										.sendEmptyMessage(0);
							}
						} else {
							messageHandler
									.sendEmptyMessage(0);
						}
					}
				});
		return rootView;
	}

	// 支付渠道结果Handler
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (0 == what) {
				Toast.makeText(getActivity(), "支付列表获取失败,请稍后重试",
						Toast.LENGTH_SHORT).show();
				((PelriTecPayActivity) getActivity()).payCallBack(
						-4, "支付列表获取失败");
			} else if (1 == what) {
				payments = (List<PelriTecPayment>) msg.obj;
				payAdapter = new PelriTecPayListAdapter(getActivity(), payments);
				// With 0 or 1 channel the grid uses one column, otherwise the layout's column
				// count applies. An empty list shows an empty grid and reports nothing.
				if (payments.size() < 2) {
					channelGrid.setNumColumns(1);
				}
				channelGrid.setAdapter(payAdapter);
				channelGrid.setOnItemClickListener(itemClickListener);
			} else if (2 == what) {
				Toast.makeText(getActivity(), "请先实名认证", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(getActivity(),
						PelriTecMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(PelriTecMainActivity.ACTION, PelriTecMainActivity.FLAG_AUTH_NAME);
				// The main activity is started before payCallBack finishes the pay activity, so it
				// opens as the pay screen closes.
				startActivity(intent);
				((PelriTecPayActivity) getActivity()).payCallBack(
						-4, "未实名认证");
			} else if (3 == what) {
				Toast.makeText(getActivity(), "请先绑定账户", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(getActivity(),
						PelriTecMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(PelriTecMainActivity.ACTION, PelriTecMainActivity.FLAG_UNBIND_ACCOUNT);
				startActivity(intent);
				((PelriTecPayActivity) getActivity()).payCallBack(
						-4, "未绑定账户");
			} else if (4 == what) {
				String report = (String) msg.obj;
				if (TextUtils.isEmpty(report)) {
					report = "暂不能支付";
				}
				Toast.makeText(getActivity(), report, Toast.LENGTH_SHORT)
						.show();
				((PelriTecPayActivity) getActivity()).payCallBack(
						-4, report);
			}
		}
	};

	// 列表项点击事件, 通过反射加载对应支付渠道
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!paying) {
				paying = true;
				// Items come from payAdapter, which holds the list set by the what 1 message.
				final PelriTecPayment payment = (PelriTecPayment) payAdapter.getItem(position);
				try {
					// The class name is built from the channel, for example "abc" becomes
					// com.pelritec.sdk.payment.PelriTecABC. Locale.US keeps the upper-casing
					// independent of the device locale, since some locales map "i" to another
					// capital. The class must implement IPelriTecPayment and have a public
					// no-argument constructor.
					Class<?> reflectCls = Class
							.forName("com.pelritec.sdk.payment.PelriTec"
									+ payment.getPayChannel().toUpperCase(
											Locale.US));
					if (reflectCls != null) {
						final IPelriTecPayment channelPayment = (IPelriTecPayment) reflectCls
								.newInstance();
						// The channel receives its payChannel, a fixed order type "2" and the
						// childChannel as payChannelType, alongside payInfo.
						Bundle bundle = new Bundle();
						bundle.putString(
								"payChannel",
								payment.getPayChannel());
						bundle.putString("orderType",
								"2");
						bundle.putString(
								"payChannelType",
								payment.getChildChannel());
						// The channel's result goes to payCallBack whenever it arrives, which
						// reports it and finishes the pay activity.
						channelPayment.pay(getActivity(), payInfo, bundle,
								new IPelriTecCallBack() {
									public void callBack(int code, Object result) {
										((PelriTecPayActivity) getActivity())
												.payCallBack(code, result);
									}
								});
					}
				} catch (final Exception e) {
					// Reached when the class is missing, is not an IPelriTecPayment or cannot be
					// created, or when pay throws before returning; the user sees a toast and the
					// activity ends with -4.
					e.printStackTrace();
					Toast.makeText(getActivity(), payment.getName() + "支付异常",
							Toast.LENGTH_SHORT).show();
					((PelriTecPayActivity) getActivity()).payCallBack(
							-4,
							payment.getName() + "支付异常");
				}
			}
		}
	};

	// 动画帮助类
	private final class HeightAnimation extends Animation {
		/**
		 * Heights between which the target view's layout height moves linearly over 300 ms;
		 * fill-after keeps the end height once the animation is over.
		 */
		final int startHeight;
		final int endHeight;
		private final View mTargetView;

		HeightAnimation(View targetView, int fromHeight, int toHeight) {
			mTargetView = targetView;
			this.startHeight = fromHeight;
			this.endHeight = toHeight;
			setDuration(300);
			setFillAfter(true);
		}

		@Override
		protected final void applyTransformation(float interpolatedTime,
				Transformation t) {
			// Example: from 0 to 120 at interpolated time 0.25 gives 30; each frame writes the
			// height into the layout params and asks for a new layout.
			final int newHeight = (int) (startHeight + (endHeight - startHeight)
					* interpolatedTime);
			mTargetView.getLayoutParams().height = newHeight;
			mTargetView.requestLayout();
		}

		@Override
		public final void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public final boolean willChangeBounds() {
			// True tells the framework that this animation changes the view's bounds, as the
			// height changes do.
			return true;
		}
	}

	/**
	 * Same linear height change as HeightAnimation, with the duration given by the caller instead
	 * of a fixed 300 ms.
	 */
	protected class ExpandCollapseAnimation extends Animation {
		private final View mTargetView;
		private final int mStartHeight;
		private final int mEndHeight;

		public ExpandCollapseAnimation(View view, int duration, int startHeight,
				int endHeight) {
			mTargetView = view;
			mStartHeight = startHeight;
			mEndHeight = endHeight;
			setDuration(duration);
			setFillAfter(true);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight)
					* interpolatedTime);
			mTargetView.getLayoutParams().height = newHeight;
			mTargetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

}
