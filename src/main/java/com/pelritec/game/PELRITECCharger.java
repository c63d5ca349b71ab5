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
	public void payFixed(Context c, SGPayParam pp) {
		// Kept static so wrapper states 4 and -4 can reach it; each payFixed replaces it, so only
		// the latest order's callback is notified.
		payCallBack = pp.getPayCallback();
		
		PelriTecPayInfo payInfo = new PelriTecPayInfo();
		payInfo.setGoodsId(pp.getItemId());
		payInfo.setGoodsName(pp.getItemName());
		payInfo.setCount(pp.getItemCount());
		// The amount goes to the SDK as an int of fen.
		payInfo.setMoney(pp.getMoney().valueOfRMBFen().intValue());
		payInfo.setOrderId(pp.getOrderId());
		payInfo.setCallbackUrl(pp.getCallbackUrl());
		
		// The context must be an Activity, or this cast throws.
		PelriTecGameSDK.getInstance().pay((Activity)c, payInfo);
	}

	@Override
	public void payUnFixed(Context c, SGPayParam pp) {
		
		// Unfixed amounts never reach the SDK; the caller gets an unknown result at once.
		if(pp.getPayCallback() != null){
			pp.getPayCallback().onPay(SGResult.unknown);
		}
	}

}
