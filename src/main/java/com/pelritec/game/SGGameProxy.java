/*
 * Sets up the game side of the SDK from the product id. initWithConfig looks for a product-named
 * properties file inside the installed APK's META-INF and falls back to an asset with the same
 * name. The values found fill SGVar with version, channel, partner and ad channel ids, next to the
 * fields copied from SGGameConfig. SGVar must be filled before SGCore is initialized and before
 * the async request, because the request's platform field comes from SGVar.channel and
 * SGVar.partner. The reply's login message is stored in the "userinfo" preferences.
 */
package com.pelritec.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.pelritec.game.config.UrlConfig;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.utils.SGWriteLogService;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.utils.SGUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SGGameProxy extends SGGameProxyCommon {

	private SGGameProxy() {
		super();
	}

	/**
	 * Holder idiom: the JVM builds INSTANCE lazily and thread-safely the first time instance() is
	 * called.
	 */
	private static final class InstanceHolder {
		private static final SGGameProxy INSTANCE = new SGGameProxy();
	}

	public static SGGameProxy instance() {
		return InstanceHolder.INSTANCE;
	}

	private static SGGameProxy instance = null;

	private SharedPreferences preferences;
	/**
	 * Package-visible and used from the async reply callback, so it is assigned before postAsync
	 * is called.
	 */
	SharedPreferences.Editor preferencesEditor;
	public Properties mProperties;
	public Properties mAssetProperties;

	public void initWithConfig(Context context, SGGameConfig gameConfig, SGCommonResult initBack) {
		String productId = gameConfig.getProductId();
		// Matched by startsWith below, so the first APK entry whose name begins with this path is
		// loaded and the scan stops there.
		String property_filename = "META-INF/pelritec_" + productId + ".properties";
		ZipFile apk = null;
		try {
			final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					0);
			apk = new ZipFile(applicationInfo.sourceDir);
			Enumeration<? extends ZipEntry> entries = apk.entries();
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = entries.nextElement();
				if (zipEntry.getName().startsWith(property_filename)) {
					mProperties = new Properties();
					mProperties.load(apk.getInputStream(zipEntry));
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, including one part-way through load, discards the APK copy so the asset
			// fallback runs.
			mProperties = null;
			e.printStackTrace();
		} finally {
			if (apk != null) {
				try {
					apk.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the APK scan threw and also when no entry matched.
		if (mProperties == null) {
			mProperties = new Properties();
			try {
				InputStream is = context.getAssets().open("pelritec_" + productId + ".properties");
				try {
					mProperties.load(is);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				// Both sources failed; null selects the fixed version and channel in the else
				// branch below.
				mProperties = null;
				e.printStackTrace();
			}
		}

		// Kept in SGGameProxyCommon; the activity stub reports SDK init failures through
		// initCallBack.
		setInitCallBack(initBack);

		// 设置产品配置信息
		SGVar.gameConfig = gameConfig;
		SGVar.location = gameConfig.getLocation();
		SGVar.productId = gameConfig.getProductId();
		SGVar.signKey = gameConfig.getSignKey();
		SGVar.orientation = gameConfig.getorientation();
		SGVar.enableDebug = gameConfig.isDebugState();
		SGVar.dataAnaChannel = gameConfig.getChannelAnaDataKey();
		SGVar.snsChannelParameter = gameConfig.getChannelParameter();
		SGVar.isSupportLogout = gameConfig.isSupportLogout();
		SGUtils.enableDebug(SGVar.enableDebug);
		// 从properties文件读取广告渠道号、版本、渠道等配置信息
		if (mProperties != null) {
			// The ad ids are only overwritten when the property is non-empty, so a blank entry
			// keeps the current SGVar value.
			if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
				SGVar.advertiseId = mProperties.getProperty("adChannelId");
			}
			if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelChildId"))) {
				SGVar.adChannelChildId = mProperties.getProperty("adChannelChildId");
			}

			// Version and partner default to empty and channel to the same value used when no file
			// loaded.
			SGVar.version = mProperties.getProperty("version", "");

			SGVar.channel = mProperties.getProperty("channel", "pelritec");

			SGVar.partner = mProperties.getProperty("partner", "");

		} else {
			SGVar.version = "1.5.9";
			SGVar.channel = "pelritec";
		}

		// 先初始化SGCore，然后再请求服务端init
		SGCore.instance().init(context.getApplicationContext(), null);

		// 调用游戏init初始化
		try {
			// Mode 0 is Context.MODE_PRIVATE.
			preferences = SGCore.instance().mContext.getApplicationContext().getSharedPreferences("userinfo", 0);
			preferencesEditor = preferences.edit();
			String game = SGVar.productId;
			String platform;
			// For the one channel compared here, the server platform comes from partner. Every
			// other channel is lowercased with Locale.ENGLISH, so the device locale cannot change
			// the letters (e.g. "ABC" gives "abc").
			if ("mengbao".equals(SGVar.channel)) {
				platform = SGVar.partner;
			} else {
				platform = SGVar.channel.toLowerCase(Locale.ENGLISH);
			}
			// A millisecond timestamp that is both sent and signed, so every request carries a
			// different signature.
			String rt = String.valueOf(System.currentTimeMillis());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("game", game);
			jsonObject.put("platform", platform);
			jsonObject.put("rt", rt);
			// The signature covers game, platform and rt in this order, followed by a constant
			// suffix. A field added to the JSON is not covered unless it is also appended here.
			String str2Sign = "game=" + game + "&platform=" + platform + "&rt=" + rt + "SIGN_SALT_PLACEHOLDER";
			jsonObject.put("sign", SGUtils.md5(str2Sign));
			String dataString = jsonObject.toString();
			Bundle params = new Bundle();
			params.putString("data", dataString);
			SGHttpClient httpClient = new SGHttpClient();
			httpClient.postAsync(UrlConfig.loginMsgUrl, params, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson result) {
					// Only a successful reply is stored. getString returns "" when loginMsg is
					// absent, so a success without it stores an empty string.
					final SGFrameDataJson frameDataJson = new SGFrameDataJson().init(result.bodyString(), true);
					if (frameDataJson.isOK()) {
						String loginMsg = frameDataJson.getString("loginMsg");
						preferencesEditor.putString("loginmsg", loginMsg);
						preferencesEditor.apply();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Logged as soon as postAsync returns, not after the reply arrives.
		SGWriteLogService.getInstance().writeLog("1、initWithConfig------debug:" + SGVar.enableDebug + "----location:" + SGVar.location);

		// For this one partner value, the ad channel ids read above are also copied into a
		// separate preferences file.
		if ("juwanwifi".equals(SGVar.partner)) {
			String channelId = SGVar.advertiseId; // 主渠道号
			String channelChildId = SGVar.adChannelChildId; // 子渠道号
			SharedPreferences config = context.getSharedPreferences("juwanwifi.config", 0);
			SharedPreferences.Editor edit = config.edit();
			edit.putString("channelId", channelId);
			edit.putString("channelChildId", channelChildId);
			edit.apply();

		}

	}
}
