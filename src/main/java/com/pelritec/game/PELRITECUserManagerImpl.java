/*
 * Adapts the game's user-manager interface to the PelriTec SDK singleton. Login, logout and the
 * floating menu are forwarded to the SDK, while account switching, user center, extended data and
 * role reports do nothing. Login and logout return no result to their caller. The SDK reports the
 * outcome to PELRITECWrapper's callback, which passes it on to the listener stored by
 * setUserListener.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGRoleParam;
import com.pelritec.sdk.PelriTecGameSDK;

import java.util.Map;

public class PELRITECUserManagerImpl implements SGUserManagerInf{

	/**
	 * Static so the SDK callback in PELRITECWrapper can reach it; it must be set before login or
	 * logout results arrive, or that callback throws NullPointerException.
	 */
	public static SGUserListenerInf userListener;
	
	private static PELRITECUserManagerImpl userManagerInstance = null;
	
	public static PELRITECUserManagerImpl getInstance(){
		
		if(userManagerInstance == null){
			userManagerInstance = new PELRITECUserManagerImpl();
		}
		
		return userManagerInstance;
	}

	/**
	 * Returns false, which matches the empty changeAccount below.
	 */
	@Override
	public boolean isSupportChangeAccount() {
		return false;
	}

	@Override
	public void changeAccount(Activity activity, Bundle param) {	
	}

	/**
	 * The Bundle is ignored. A successful login comes back as SDK state 2 in PELRITECWrapper,
	 * which sends the token on to userListener.onLogin.
	 */
	@Override
	public void login(Activity activity, Bundle param) {
		
		PelriTecGameSDK.getInstance().login(activity);
	}

	/**
	 * The outcome comes back as SDK state 3 or -3 in PELRITECWrapper and reaches
	 * userListener.onLogout.
	 */
	@Override
	public void logout(Activity activity, Bundle param) {
		
		PelriTecGameSDK.getInstance().logout(activity);
	}

	/**
	 * Returns false, in line with userCenter below, which does nothing.
	 */
	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	@Override
	public void userCenter(Activity activity) {
		
	}

	@Override
	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		userListener = listener;
	}

	@Override
	public void showFloatMenu(Activity activity) {
		
		PelriTecGameSDK.getInstance().showFloat(activity);
		
	}

	@Override
	public void hideFloatMenu(Activity activity) {
		
		PelriTecGameSDK.getInstance().hideFloat(activity);
		
	}

	@Override
	public void submitExtendData(Activity activity, Bundle param) {
		
	}

	@Override
	public void reportOptData(Activity activity, SGRoleParam roleParam) {
	}

	@Override
	public void roleCreate(Activity activity, SGRoleParam roleParam) {
	}

	@Override
	public void roleUpgrade(Activity activity, SGRoleParam roleParam) {
	}

	@Override
	public void showProhibit(Activity activity) {
	}

	@Override
	public void roleUpgrade(Activity activity, SGRoleParam roleParam, Map<String, String> extraData) {
		
	}

	@Override
	public void roleCreate(Activity activity, SGRoleParam roleParam, Map<String, String> extraData) {
	}
}
