/*
 * Hosts the SDK's payment screens as fragments in the ly_main_view container and reports one
 * result to the static callBack before closing. onCreate picks the first fragment from the
 * payChannel extra. The goTo methods swap fragments and record them in fragmentStack, and
 * onBackPressed walks that list back until one entry is left. Results arrive from fragments
 * through payCallBack or from a launched activity through onActivityResult, and each path that
 * reports a result then calls finish. callBack, payInfo and mLastLyOrderId are static, so they
 * outlive any one instance and other code can reach them without a reference to it.
 */
package com.pelritec.sdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.fragment.pay.PelriTecPayFragment;
import com.pelritec.sdk.view.fragment.pay.PelriTecPayLoadFragment;
import com.pelritec.sdk.view.fragment.pay.PelriTecPaySwitchFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecBindFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecGuestBindFragment;

import java.util.ArrayList;

/**
 * 支付Activity .
 * 
 */
public class PelriTecPayActivity extends PelriTecBaseActivity {

	/**
	 * Reset to an empty string in every onCreate, so a value left from an earlier pay screen does
	 * not carry over.
	 */
	public static String mLastLyOrderId = "";
	/**
	 * Fragments shown by the goTo methods, oldest first; onBackPressed reads the last two entries.
	 * The loading fragment is never added, so back from it acts as if the last stacked fragment
	 * were showing.
	 */
	private ArrayList<Fragment> fragmentStack;
	/**
	 * Receives the result of this screen; every path that reports checks it for null first.
	 */
	public static IPelriTecCallBack callBack;
	public static PelriTecPayInfo payInfo;
	private View backgroundView;

	public PelriTecPayActivity() {
		fragmentStack = new ArrayList<Fragment>();
	}

	// 设置背景颜色
	private void setBackgroundColorRes(final int id) {
		// runOnUiThread lets a colour change be asked for from any thread; on the UI thread it
		// runs at once, so backgroundView must already be assigned.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				backgroundView.setBackgroundColor(getResources().getColor(id));
			}
		});
	}

	// 退出此界面
	@Override
	public void finish() {
		// Empties the fragment history once the screen is closing, dropping the references to the
		// shown fragments.
		super.finish();
		fragmentStack.clear();
		overridePendingTransition(-1, -1);
	}

	// 显示绑定界面
	public void goToBindFragment() {
		// SDK colours and ids are looked up by name at runtime; the pay screens use the platform
		// white instead.
		setBackgroundColorRes(PelriTecResourceUtil.getColor(this,
				"ly_color_cc000000"));
		PelriTecBindFragment fragment = new PelriTecBindFragment();
		// commitAllowingStateLoss lets the swap run even after the activity state was saved, at
		// the cost of the transaction not being restored with that state.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(PelriTecResourceUtil.getId(this, "ly_main_view"),
						fragment).commitAllowingStateLoss();
		// Added after the commit so onBackPressed can return to the previous entry.
		fragmentStack.add(fragment);
	}

	// 切换到游客绑定fragment
	public void goToGuestBindFragment() {
		setBackgroundColorRes(PelriTecResourceUtil.getColor(this,
				"ly_color_cc000000"));
		PelriTecGuestBindFragment fragment = new PelriTecGuestBindFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(PelriTecResourceUtil.getId(this, "ly_main_view"),
						fragment).commitAllowingStateLoss();
		fragmentStack.add(fragment);
	}

	// 显示支付Fragment
	public void gotoPayFragment() {
		setBackgroundColorRes(android.R.color.white);
		PelriTecPayFragment fragment = new PelriTecPayFragment();
		// PelriTecPayFragment reads its PelriTecPayInfo from these extras under "info".
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager()
				.beginTransaction()
				.replace(PelriTecResourceUtil.getId(this, "ly_main_view"),
						fragment).commitAllowingStateLoss();
		fragmentStack.add(fragment);
	}

	// 显示loading和透明背景
	public void gotoPayLoadFragment() {
		setBackgroundColorRes(PelriTecResourceUtil.getColor(this,
				"ly_color_cc000000"));
		PelriTecPayLoadFragment fragment = new PelriTecPayLoadFragment();
		// Not added to fragmentStack, unlike the other screens.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(PelriTecResourceUtil.getId(this, "ly_main_view"),
						fragment).commitAllowingStateLoss();
	}

	// 显示腾讯支付Fragment
	public void gotoTencentPayFragment() {
		setBackgroundColorRes(android.R.color.white);
		Fragment fragment = new PelriTecPaySwitchFragment();
		// Like the normal pay screen, the switch fragment gets all of this activity's intent
		// extras as its arguments.
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager()
				.beginTransaction()
				.replace(PelriTecResourceUtil.getId(this, "ly_main_view"),
						fragment).commitAllowingStateLoss();
		fragmentStack.add(fragment);
	}

	// 支付结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// -1 is the result ScancodeH5Activity sets on both close and back. Leaving the H5 page
		// therefore reports code 5 instead of a payment outcome.
		if (requestCode == ScancodeH5Activity.REQUESTCODE && resultCode == -1) {
			if (callBack != null) {
				callBack.callBack(5, "操作完成");
			}
			finish();
		} else {
			String message = "";
			int code = -4;
			// Any other result is read from the respCode extra. "00" gives code 4, while "01",
			// "02" and "03" keep code -4 with their own message. Other values keep -4 with an
			// empty message. A result with no intent or no extras has no respCode.
			Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
			// With no respCode nothing below runs, so the activity stays open and callBack is not
			// called.
			String respCode = extras.getString("respCode");
			// 没有结果码时不处理
			if (!TextUtils.isEmpty(respCode)) {
				// Example: "00" with a logged-in user whose flag is 0 opens the bind screen,
				// reports (4, "支付成功！") and finishes; "02" reports (-4, "用户取消了支付").
				if (respCode.equalsIgnoreCase("00")) {
					// 成功
					message = "支付成功！";
					code = 4;
				} else if (respCode.equalsIgnoreCase("01")) {
					// 支付失败
					message = "支付失败！";
				} else if (respCode.equalsIgnoreCase("02")) {
					// 取消了支付
					message = "用户取消了支付";
				} else if (respCode.equalsIgnoreCase("03")) {
					// 未知状态
					message = "返回未知状态！";
				}
				// 游客绑定界面
				if (PelriTecConfig.isLogin
						&& code == 4
						&& PelriTecConfig.user.getFlag() != 1) {
					// Action 2 is the same action PelriTecPayFragment uses to ask a trial user to
					// bind an account.
					Intent intent = new Intent(this, PelriTecMainActivity.class);
					// Started before callBack and finish, so the bind screen opens as this
					// activity closes.
					intent.putExtra(PelriTecMainActivity.ACTION, PelriTecMainActivity.FLAG_UNBIND_ACCOUNT);
					startActivity(intent);
				}
				if (callBack != null) {
					callBack.callBack(code, message);
				}
				finish();
			}
		}
	}

	// 返回键处理
	@Override
	public void onBackPressed() {
		// The soft keyboard is hidden first so it does not stay over the screen that appears or
		// returns.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// One entry or none means the first screen is showing, so back counts as a cancel: (-4,
		// "取消支付").
		if (fragmentStack.size() <= 1) {
			if (callBack != null) {
				callBack.callBack(-4, "取消支付");
			}
			finish();
		} else {// 其他fragment界面
			// Example: with [pay, bind] the same pay fragment instance is shown again and the list
			// shrinks to [pay].
			Fragment fragment = fragmentStack.get(fragmentStack.size() - 2);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(PelriTecResourceUtil.getId(this, "ly_main_view"),
							fragment).commitAllowingStateLoss();
			fragmentStack.remove(fragmentStack.size() - 1);
		}
	}

	// 初始化支付界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PelriTecResourceUtil.getLayout(this,
				"ly_activity_pay_layout"));
		mLastLyOrderId = "";
		// Must be assigned before the goTo call below, because setBackgroundColorRes runs its
		// runnable immediately on the UI thread.
		backgroundView = findViewById(PelriTecResourceUtil.getId(this,
				"ly_main_view"));
		// Only the exact string "tencent" selects the switch fragment; a missing extra or any
		// other value shows the normal pay fragment.
		if ("tencent".equals(getIntent().getStringExtra("payChannel"))) {
			gotoTencentPayFragment();
		} else {
			gotoPayFragment();
		}
	}

	// 支付回调
	public void payCallBack(final int code, final Object result) {
		// Callable from any thread, such as a payment channel's callback; starting activities and
		// finishing are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 游客绑定界面
				if (PelriTecConfig.isLogin
						&& code == 4
						&& PelriTecConfig.user.getFlag() != 1) {
					Intent intent = new Intent(PelriTecPayActivity.this,
							PelriTecMainActivity.class);
					intent.putExtra(PelriTecMainActivity.ACTION, PelriTecMainActivity.FLAG_UNBIND_ACCOUNT);
					startActivity(intent);
				}
				if (callBack != null) {
					// The result object is passed on unchanged, whatever type the caller gave.
					callBack.callBack(code, result);
				}
				finish();
			}
		});
	}
}
