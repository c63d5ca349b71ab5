/*
 * Application subclass that, after PelriTec's own onCreate, reads three manifest meta-data entries
 * and passes them to PelriTecTouTiaoUtils.initTouTiaoSDK.
 */
package com.pelritec.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelritec.sdk.PelriTecApplication;
import com.pelritec.sdk.utils.PelriTecTouTiaoUtils;

public class SGApplication extends PelriTecApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化今日头条
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Without a meta-data block the init call is skipped entirely.
			if (info.metaData != null) {
				String touTiaoApiName = info.metaData.getString("tAppName");
				String touTiaoApiChannel = info.metaData.getString("tAppchannel");
				// Missing keys are not rejected. getString yields null and getInt yields 0, and
				// those values go to the init call unchanged.
				int touTiaoApiAid = info.metaData.getInt("tAppAid");

				PelriTecTouTiaoUtils.initTouTiaoSDK(getApplicationContext(), touTiaoApiName, touTiaoApiChannel, touTiaoApiAid);
			}

		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the stack trace is printed and the init call is
			// skipped.
			e.printStackTrace();
		}
	}
}
