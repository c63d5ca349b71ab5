/*
 * Maps fixed-price purchases onto PelriTec SDK payments and keeps each request's callback in the
 * static payCallBack, which PELRITECWrapper calls when the SDK reports the outcome. Only one
 * callback is held, so a later payFixed replaces the callback from an earlier purchase.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecPayInfo;

public class PELRITECCharger extends SGChargerCommon{

	private static PELRITECCharger chargerInstance;
	public static SGPayCallBackInf payCallBack = null;
	
	public static PELRITECCharger instance(){
		
		if(chargerInstance == null){
			chargerInstance = new PELRITECCharger();
		}
		
		return chargerInstance;
	}
	
	@Override
	public void payFixed(Context context, SGPayParam payParam) {
		payCallBack = payParam.getPayCallback();
		
		PelriTecPayInfo payInfo = new PelriTecPayInfo();
		payInfo.setGoodsId(payParam.getItemId());
		payInfo.setGoodsName(payParam.getItemName());
		payInfo.setCount(payParam.getItemCount());
		payInfo.setMoney(payParam.getMoney().valueOfRMBFen().intValue());
		payInfo.setOrderId(payParam.getOrderId());
		payInfo.setCallbackUrl(payParam.getCallbackUrl());
		
		// The context is cast to Activity, so a context that is not an Activity throws
		// ClassCastException here.
		PelriTecGameSDK.getInstance().pay((Activity)context, payInfo);
	}

	@Override
	public void payUnFixed(Context context, SGPayParam payParam) {
		
		if(payParam.getPayCallback() != null){
			// Unfixed amounts are not passed to the SDK. The caller gets SGResult.unknown at once,
			// or nothing happens if it gave no callback.
			payParam.getPayCallback().onPay(SGResult.unknown);
		}
	}

}
