/*
 * Starts purchases through PelriTecGameSDK and turns its result codes into SGResult values for the
 * game's pay callback. payFixed stores the order in static fields, builds a PelriTecPayInfo with
 * the amount in fen, and calls the SDK's pay. pay instead re-initializes the SDK with this class's
 * callback and a fixed partner, then opens PelriTecPayActivity with the info and a rebate scale.
 * Both store the game callback in the static payCallBack, so a newer payment takes over where a
 * pending result is delivered. payUnFixed is not supported and answers at once.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelritec.game.SGChargerCommon;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;

/**
 * @Description: 支付类
 */
public class PELRITECCharger extends SGChargerCommon {

	/**
	 * Static and shared by every payment; only payFixed sets amount, orderId and sPayParam, while
	 * both pay paths set payCallBack.
	 */
	public static int amount;
	public static String orderId;
	public static SGPayCallBackInf payCallBack;
	public static SGPayParam sPayParam;

	private PELRITECCharger() {
	}

	private static final class PELRITECChargerHolder {
		private static final PELRITECCharger INSTANCE = new PELRITECCharger();
	}

	public static PELRITECCharger getInstance() {
		return PELRITECChargerHolder.INSTANCE;
	}

	@Override
	public void payFixed(Context context, SGPayParam payParam) {
		sPayParam = payParam;
		orderId = payParam.getOrderId();
		// Money in fen as an int; e.g. 6.00 RMB gives 600.
		amount = payParam.getMoney().valueOfRMBFen().intValue();
		payCallBack = payParam.getPayCallback();

		PelriTecPayInfo payInfo = new PelriTecPayInfo();
		payInfo.setGoodsId(payParam.getItemId());
		payInfo.setGoodsName(payParam.getItemName());
		payInfo.setCount(payParam.getItemCount());
		payInfo.setMoney(payParam.getMoney().valueOfRMBFen().intValue());
		payInfo.setOrderId(payParam.getOrderId());
		payInfo.setCallbackUrl(payParam.getCallbackUrl());
		// context must be an Activity, or the cast throws ClassCastException.
		PelriTecGameSDK.getInstance().pay((Activity) context, payInfo);
	}

	@Override
	public void payUnFixed(Context context, SGPayParam payParam) {
		if (payParam.getPayCallback() != null) {
			// Answers with SGResult.unknown straight away and sends nothing to the SDK; a null
			// callback means nothing happens.
			payParam.getPayCallback().onPay(SGResult.unknown);
		}
	}

	private IPelriTecCallBack callBack = new IPelriTecCallBack() {

		@Override
		public void callBack(int code, Object msg) {
			// 4 is reported as success and -4 as failure with its message, both to whatever
			// payCallBack was stored last.
			switch (code) {
			case 4:
				if (payCallBack != null) {
					payCallBack.onPay(SGResult.withCode(PelriTecConstant.CODE_SUCC));
				}
				break;
			case -4:
				String errorMsg = "未知错误";
				if (msg != null) {
					// A non-null msg must be a String, or the cast throws.
					errorMsg = (String) msg;
				}
				if (payCallBack != null) {
					payCallBack.onPay(SGResult.withCodeMsg(PelriTecConstant.CODE_UNKNOWN_ERR, errorMsg));
				}
				break;
			case 1:
			case -1:
				// pay() 重新初始化的结果
				break;
			default:
				// pay() 的初始化替换了游戏的回调，登录、注销等结果仍交给游戏
				PELRITECWrapper.getInstance().callBack.callBack(code, msg);
				break;
			}
		}
	};

	/**
	 * scale travels to the pay activity as the "rebate" extra.
	 */
	public void pay(Context context, SGPayParam payParam, int scale) {
		payCallBack = payParam.getPayCallback();
		PelriTecPayInfo payInfo = new PelriTecPayInfo();
		payInfo.setGoodsId(payParam.getItemId());
		payInfo.setGoodsName(payParam.getItemName());
		payInfo.setCount(payParam.getItemCount());
		payInfo.setMoney(payParam.getMoney().valueOfRMBFen().intValue());
		payInfo.setOrderId(payParam.getOrderId());
		payInfo.setCallbackUrl(payParam.getCallbackUrl());
		payInfo.setCallbackInfo(payParam.getCallbackInfo());

		PelriTecGameSetting pelriTecGameSetting = new PelriTecGameSetting();
		pelriTecGameSetting.setGameId(SGVar.productId);
		pelriTecGameSetting.setSignKey(SGVar.signKey);
		pelriTecGameSetting.setPartner("linnyouyyb");
		if (SGVar.orientation == 1) {
			pelriTecGameSetting.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		} else {
			pelriTecGameSetting.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}
		// Runs on every call before the pay activity opens; its 1 and -1 results are swallowed by
		// the switch above.
		PelriTecGameSDK.getInstance().init((Activity) context, pelriTecGameSetting, callBack);
		Intent intent = new Intent(context, PelriTecPayActivity.class);
		intent.putExtra("payChannel", "tencent");
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", payInfo);
		bundle.putInt("rebate", scale);
		intent.putExtras(bundle);
		// The same callback goes to the activity's static field too, so results from the pay
		// screen reach the switch above.
		PelriTecPayActivity.callBack = callBack;
		context.startActivity(intent);
	}

}
