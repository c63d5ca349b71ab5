/*
 * Passes the host activity's lifecycle events to PelriTecGameSDK, always after the base stub has
 * handled them. onCreate also initializes that SDK from the values initWithConfig put in SGVar, so
 * initWithConfig has to run before the activity is created. The activity is handed to
 * PELRITECWrapper, whose callBack is given to the SDK as the receiver of its results. If setting
 * up or initializing throws, the game's init callback gets an unknown-error result.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelritec.game.SGActivityStubBase;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.utils.PelriTecTouTiaoUtils;

/**
 * @Description: 主activity执行的代码
 */
public class PELRITECActivityStubImpl extends SGActivityStubBase {

	private PELRITECActivityStubImpl() {
	}

	private static PELRITECActivityStubImpl instance = null;

	/**
	 * 获取单例对象
	 * 
	 * @return PELRITECActivityStubImpl对象
	 */
	public static PELRITECActivityStubImpl getInstance() {
		// Holder idiom, built lazily on first call; the static instance field above is never
		// assigned.
		return PELRITECActivityStubImplHolder.INSTANCE;
	}

	/** 静态内部类持有单例 */
	private static class PELRITECActivityStubImplHolder {
		private static final PELRITECActivityStubImpl INSTANCE = new PELRITECActivityStubImpl();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		PelriTecGameSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		// Each hook calls super first, so the base stub always runs before the SDK sees the event.
		super.onCreate(activity);
		PelriTecGameSDK.getInstance().onCreate(activity);

		PELRITECWrapper wrapper = PELRITECWrapper.getInstance();
		// Assigned before the SDK init call below.
		wrapper.mActivity = activity;

		try {
			PelriTecGameSetting pelriTecGameSetting = new PelriTecGameSetting();
			pelriTecGameSetting.setGameId(SGVar.productId);
			pelriTecGameSetting.setSignKey(SGVar.signKey);
			pelriTecGameSetting.setSupportLogout(SGVar.isSupportLogout);
			// 1 means portrait; any other value, including 0, means landscape.
			if (SGVar.orientation == 1) {
				pelriTecGameSetting.setOrientation(Configuration.ORIENTATION_PORTRAIT);
			} else {
				pelriTecGameSetting.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
			}
			PelriTecGameSDK.getInstance().init(activity, pelriTecGameSetting, wrapper.callBack);
		} catch (Exception e) {
			// Goes to the callback stored by initWithConfig through setInitCallBack.
			SGResult result = SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR);
			SGGameProxy.instance().initCallBack(result);
		}

	}
	
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		PelriTecGameSDK.getInstance().onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		PelriTecGameSDK.getInstance().onPause(activity);
		// Pause and resume also notify a second utility class; the other hooks only reach the SDK.
		PelriTecTouTiaoUtils.Pause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		PelriTecGameSDK.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		PelriTecGameSDK.getInstance().onResume(activity);
		PelriTecTouTiaoUtils.Resume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		PelriTecGameSDK.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		PelriTecGameSDK.getInstance().onStop(activity);
	}

}
