/*
 * Relays each activity lifecycle event first to the base class and then to the PelriTec SDK
 * singleton, and on creation also configures and starts that SDK. onCreate fills a
 * PelriTecGameSetting from the SGVar values and hands the SDK the callback owned by
 * PELRITECWrapper, so a normal init result arrives later through that callback rather than here.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.res.Configuration;

import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecGameSetting;

public class PELRITECActivityStubImpl extends SGActivityStubBase {
	private static PELRITECActivityStubImpl stubInstance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PELRITECActivityStubImpl instance(){
		
		if(stubInstance == null){
			stubInstance = new PELRITECActivityStubImpl();
		}
		
		return stubInstance;
	}

	@Override
	public void onCreate(Activity a) {
		super.onCreate(a);
		
		PelriTecGameSDK.getInstance().onCreate(a);
		
		// The wrapper's package-private callBack is the listener that receives the init, login,
		// logout and pay results from the SDK.
		PELRITECWrapper wrapper = PELRITECWrapper.instance();
		
		try{
			//初始化参数
			PelriTecGameSetting setting = new PelriTecGameSetting();
			setting.setGameId(SGVar.productId);
			setting.setSignKey(SGVar.signKey);
			setting.setSupportLogout(SGVar.isSupportLogout);
			
			// Any orientation value other than 1 is passed to the SDK as landscape.
			if(SGVar.orientation == 1){
				setting.setOrientation(Configuration.ORIENTATION_PORTRAIT);
			}else{
				setting.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
			}
			
			//初始化SDK
			PelriTecGameSDK.getInstance().init(a, setting, wrapper.callBack);
			
		}catch(Exception e){
			// If building the setting or calling init throws, the failure is reported directly as
			// an unknown error, so the game still gets an init result.
			SGResult r = SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR);
			SGGameProxy.instance().initCallBack(r);
		}
	}

	@Override
	public void onDestroy(Activity a) {
		super.onDestroy(a);
		
		PelriTecGameSDK.getInstance().onDestroy(a);
	}

	@Override
	public void onPause(Activity a) {
		super.onPause(a);
		
		PelriTecGameSDK.getInstance().onPause(a);
	}

	@Override
	public void onRestart(Activity a) {
		super.onRestart(a);
		
		PelriTecGameSDK.getInstance().onRestart(a);
	}

	@Override
	public void onResume(Activity a) {
		super.onResume(a);
		
		PelriTecGameSDK.getInstance().onResume(a);
	}

	@Override
	public void onStart(Activity a) {
		super.onStart(a);
		
		PelriTecGameSDK.getInstance().onStart(a);
		
	}

	@Override
	public void onStop(Activity a) {
		super.onStop(a);
		
		PelriTecGameSDK.getInstance().onStop(a);
	}

}
