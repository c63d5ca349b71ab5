/*
 * Maps the game's account calls onto PelriTecGameSDK. Login, logout, account switching, the
 * prohibit message and the floating menu go to the SDK. Role creation, upgrades and data reports
 * are sent nowhere and answer success at once through the role's callback. There is no user
 * center, and submitExtendData does nothing. setUserListener only stores the listener in a
 * package-visible static field that other classes here can read.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGRoleParam;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecGameSDK;

import java.util.Map;

/**
 * Description: 登录管理类
 */
public class PELRITECUserManagerImpl implements SGUserManagerInf {

	/**
	 * Null until setUserListener runs; a later call replaces the earlier listener.
	 */
	static SGUserListenerInf userListener;

	private PELRITECUserManagerImpl() {
	}

	private static final class PELRITECUserManagerImplHolder {
		private static final PELRITECUserManagerImpl INSTANCE = new PELRITECUserManagerImpl();
	}

	private static PELRITECUserManagerImpl instance = null;

	public static PELRITECUserManagerImpl getInstance() {
		return PELRITECUserManagerImplHolder.INSTANCE;
	}

	@Override
	public void login(Activity activity, Bundle reserve) {
		PelriTecGameSDK.getInstance().login(activity);
	}

	@Override
	public void changeAccount(Activity activity, Bundle reserve) {
		// Logs out, then logs in, in that order; this is what isSupportChangeAccount returning
		// true promises.
		PelriTecGameSDK.getInstance().logout(activity);
		PelriTecGameSDK.getInstance().login(activity);
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}

	@Override
	public void userCenter(Activity activity) {
	}

	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	@Override
	public void logout(Activity activity, Bundle reserve) {
		PelriTecGameSDK.getInstance().logout(activity);
	}

	@Override
	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		userListener = listener;
	}
	
	@Override
	public void roleCreate(Activity activity, SGRoleParam roleParam) {
		// A null callback is skipped, and no data reaches the SDK.
		if(roleParam.getCallBack() != null){
			roleParam.getCallBack().onCreate(SGResult.withCode(PelriTecConstant.CODE_SUCC));
		}
	}

	@Override
	public void roleCreate(Activity activity, SGRoleParam roleParam, Map<String, String> extraData) {
		// extraData is ignored; this behaves the same as the two-argument overload.
		if(roleParam.getCallBack() != null){
			roleParam.getCallBack().onCreate(SGResult.withCode(PelriTecConstant.CODE_SUCC));
		}
	}

	@Override
	public void roleUpgrade(Activity activity, SGRoleParam roleParam) {
		if(roleParam.getCallBack() != null){
			roleParam.getCallBack().onUpgrade(SGResult.withCode(PelriTecConstant.CODE_SUCC));
		}
	}

	@Override
	public void roleUpgrade(Activity activity, SGRoleParam roleParam, Map<String, String> extraData) {
		if(roleParam.getCallBack() != null){
			roleParam.getCallBack().onUpgrade(SGResult.withCode(PelriTecConstant.CODE_SUCC));
		}
	}

	@Override
	public void reportOptData(Activity activity, SGRoleParam roleParam) {
		// Uses getReportDataBack, not getCallBack, so only the report callback is answered.
		if(roleParam.getReportDataBack() != null){
			roleParam.getReportDataBack().onCallBack(SGResult.withCode(PelriTecConstant.CODE_SUCC));
		}
	}

	@Override
	public void submitExtendData(Activity activity, Bundle bundle) {

	}
	@Override
	public void showProhibit(Activity activity) {
		PelriTecGameSDK.getInstance().showProhibitMessages(activity);
	}
	@Override
	public void showFloatMenu(Activity activity) {
		PelriTecGameSDK.getInstance().showFloat(activity);

	}

	@Override
	public void hideFloatMenu(Activity activity) {
		PelriTecGameSDK.getInstance().hideFloat(activity);
	}

}
