/*
 * Owns the single SDK listener that turns PelriTec's integer state codes into results for the
 * game. PELRITECActivityStubImpl.onCreate registers it with the SDK. After that, init states 1 and
 * -1 go to SGGameProxy.initCallBack, login and logout states 2, 3 and -3 go to
 * PELRITECUserManagerImpl.userListener, and pay states 4 and -4 go to PELRITECCharger.payCallBack.
 */
package com.pelritec.game;

import android.os.Bundle;

import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecUser;

public class PELRITECWrapper {
	
	private static PELRITECWrapper wrapperInstance = null;
	
	public static PELRITECWrapper instance(){
		
		if(wrapperInstance == null){
			wrapperInstance = new PELRITECWrapper();
		}
		
		return wrapperInstance;
	}
	
	/**
	 * Package-private so that PELRITECActivityStubImpl can pass it to the SDK's init call.
	 */
	IPelriTecCallBack callBack = new IPelriTecCallBack() {
		
		@Override
		public final void callBack(int state, Object msg) {
			
			switch(state){
			case 1:
				//初始化成功
				SGGameProxy.instance().initCallBack(SGResult.withCode(PelriTecConstant.CODE_SUCC));
				break;
			case -1:
			{
				//初始化失败
				String initError = msg != null? (String)msg : "未知错误";
				SGGameProxy.instance().initCallBack(SGResult.withCodeMsg(PelriTecConstant.CODE_UNKNOWN_ERR, initError));
			}
				break;
			case 2:
			{
				//SDK登录成功，msg为PelriTecUser
				PelriTecUser user = (PelriTecUser)msg;
				// Only the user's token is forwarded. SGGameProxy turns this Bundle into the
				// string that is delivered with the login success.
				Bundle loginData = new Bundle();
				loginData.putString("token", user.getToken());
				
				String data = SGGameProxy.instance().getLoginSuccString(loginData);
				PELRITECUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(PelriTecConstant.CODE_SUCC,
						data));
			}
				break;
			case 3:
				//SDK登出成功
				PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCode(PelriTecConstant.CODE_SUCC));
				break;
			case -3:
				//SDK登出失败
				PELRITECUserManagerImpl.userListener.onLogout(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
				break;
			case 4:
				// Notifies the callback stored by the most recent payFixed, if it gave one.
				if(PELRITECCharger.payCallBack != null){
					PELRITECCharger.payCallBack.onPay(SGResult.withCode(PelriTecConstant.CODE_SUCC));
				}
				break;
			case -4:
			{
				// Uses the same fallback as the init failure case, so a null msg gets the fixed
				// default text.
				String payError = (msg != null)? (String)msg : "未知错误"; 
				if(PELRITECCharger.payCallBack != null){
					PELRITECCharger.payCallBack.onPay(SGResult.withCodeMsg(PelriTecConstant.CODE_UNKNOWN_ERR, payError));
				}
			}
				break;
			// Any other state is ignored, and no listener hears about it.
			default:
				break;
			}
		}
	};
	
}
