/*
 * Singleton that sends the game's server requests: pay switch check, platform key lookup, order
 * creation, platform uid recording, version check, and ad reports for register and pay events.
 * Most requests post a JSON string under "data" with an md5 signature of that string plus
 * SGVar.signKey. The parsed SGFrameDataJson reply is handed to a callback. getOrder stores
 * platform, game, amount, uid and device id in static fields that postScanPayData later reads, so
 * an order must be created before the scan-pay poll. Register and pay reports go through logEvent,
 * which chains asynchronous retries that re-sign the same Bundle on each attempt.
 */
package com.pelritec.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.game.config.UrlConfig;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.interf.SGUpdateCallBackInf;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.model.UpdateInfo;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.utils.PelriTecTouTiaoUtils;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SGFrameCore {
	private static SGFrameCore sInstance = null;

	/**
	 * Price from the last getOrder call; postScanPayData divides it by 100 with integer division.
	 */
	private static int amount;

	/**
	 * Set by getOrder and read by postScanPayData's background thread; they hold only the latest
	 * order's values, so a newer getOrder replaces them even while an older poll is still running.
	 */
	private static String platform, gameId, uid, deviceId;

	/**
	 * Private so the only instance comes from InstanceHolder through instance().
	 */
	private SGFrameCore() {
	}

	/**
	 * Asks the server whether payment is enabled for this user, channel and game; the openid comes
	 * from SGVar.meUser, not from the arguments. The callback gets CODE_SUCC with "isOk" in a
	 * Bundle only when the reply is OK and carries a non-empty isOk. Every other outcome,
	 * including an exception while building the request, gives CODE_UNKNOWN_ERR. callBack is
	 * dereferenced without a null check, so it must be non-null.
	 */
	public void checkPaySwitch(final String uid, String channel, String game, final SGCommonResult callBack) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("platform", channel);
			obj.put("game", game);
			obj.put("uid", uid);
			obj.put("openid", SGVar.meUser.getOpenId());
			String param = obj.toString();

			Bundle b = new Bundle();
			b.putString("data", param);
			// Signature is md5 of the JSON text with SGVar.signKey appended; getPlatformKey,
			// getPlatformUid and update sign their data the same way.
			String sign = SGUtils.md5(param + SGVar.signKey);
			b.putString("sign", sign);

			SGHttpClient client = new SGHttpClient();
			client.postAsync(UrlConfig.paySwitchUrl, b, new SGHttpRequestDelegate() {

				@Override
				public void onComplete(SGResponseJson json) {

					// Runs when the asynchronous post finishes, after checkPaySwitch has returned,
					// so exceptions thrown here are not caught by the surrounding try.
					SGFrameDataJson djson = new SGFrameDataJson().init(json.bodyString(), true);
					if (djson.isOK()) {
						String isOk = djson.getString("isOk");

						if (!TextUtils.isEmpty(isOk)){
							Bundle bundle = new Bundle();
							bundle.putString("isOk", isOk);
							callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_SUCC),bundle);
						}else{
							callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
						}
					} else {
						callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
		}
	}
	/**
	 * 以渠道名的 md5 请求平台标识及服务器信息
	 *
	 * @param callBack
	 *            回调接口
	 */
	public void getPlatformKey(final SGCommonResult callBack) {
		try{
			JSONObject obj = new JSONObject();
			// When the channel is "mengbao", SGVar.partner is used as the platform name, otherwise
			// the lower-cased channel. Locale.ENGLISH keeps the lower-casing independent of the
			// device locale. Here the name is sent as its md5, while the other requests send it
			// plain.
			obj.put("platform", SGUtils.md5("mengbao".equals(SGVar.channel)?SGVar.partner:SGVar.channel.toLowerCase(Locale.ENGLISH)));
			obj.put("game", SGVar.productId);
			String param = obj.toString();

			Bundle b = new Bundle();
			b.putString("data", param);
			String sign = SGUtils.md5(param + SGVar.signKey);
			b.putString("sign", sign);

			SGHttpClient client = new SGHttpClient();
			client.postAsync(UrlConfig.platformKeyUrl, b, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson json) {
					SGFrameDataJson djson = new SGFrameDataJson().init(json.bodyString(), true);
					if (djson.isOK()) {
						String pid = djson.getString("platform");
						String server = djson.getString("server");
						// A reply without a platform id counts as failure; the server value is
						// optional and is put into the Bundle only when present.
						if (TextUtils.isEmpty(pid)) {
							callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("platform", pid);
							if (!TextUtils.isEmpty(server)) {
								bundle.putString("server", server);
							}
							callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_SUCC), bundle);
						}
					} else {
						callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
			callBack.onComplete(SGResult.withCode(PelriTecConstant.CODE_UNKNOWN_ERR));
		}
	}

	/**
	 * 获取订单
	 * 
	 * @param context
	 *            上下文
	 * @param userId
	 *            用户id
	 * @param channel
	 *            渠道名
	 * @param channelParam
	 *            渠道参数
	 * @param goodId
	 *            商品id
	 * @param price
	 *            商品价格
	 * @param openParam
	 *            支付扩展参数
	 * @param buySign
	 *            拼接在签名串末尾的字符串
	 * @param debugSign
	 *            不为空时上报 flag
	 * @param callBack
	 *            回调接口
	 */
	public void getOrder(Context context, String userId, String channel, String channelParam, String goodId, int price,
			String openParam, String buySign, String debugSign, final SGCommonResult callBack) {
		// Starts from a copy of SGVar.extBundle so its extra fields are sent too; the fixed fields
		// put below replace any same-named entries from it.
		Bundle b = new Bundle(SGVar.extBundle);
		// These assignments update the static fields that postScanPayData reads later.
		platform = "mengbao".equals(channel)?SGVar.partner:channel.toLowerCase(Locale.ENGLISH);
		gameId = SGVar.productId;
		String zone = SGVar.serverId;

		b.putString("platform", platform);
		b.putString("game", gameId);
		b.putString("zone", zone);
		// A null channelParam is sent as an empty string, matching how it enters the signature
		// below.
		b.putString("channelParam", channelParam == null ? "" : channelParam);
		amount = price;
		b.putInt("amount", amount);
		uid = userId;
		b.putString("uid", uid);
		b.putString("goodsId", goodId);
		b.putString("payExt", openParam);

		// Taken once because the same value is both sent as "time" and placed in the signature.
		String now = SGUtils.timestamp();
		b.putString("time", now);

		b.putString("apiVersion", "1.5.9");

		b.putString("adId", SGVar.advertiseId);
		b.putString("adCid", SGVar.adChannelChildId);

		b.putString("ip", SGDeviceUtils.getIPAddress(true));
		b.putString("deviceType", "1");
		b.putString("deviceModel", SGDeviceUtils.getDeviceModel());
		b.putString("macAddress", SGDeviceUtils.getMACAddress(context));
		deviceId = SGDeviceUtils.getOpenUDID(context);
		b.putString("deviceId", deviceId);
		b.putString("osVersion", SGDeviceUtils.getDeviceVersion());
		b.putString("sdkVersion", "1.5.9");
		b.putString("gameVersion", SGUtils.getGameVersion(context));
		b.putString("bundleId", SGUtils.getGamePkgName());
		b.putString("is_debug", SGVar.enableDebug ? "1" : "0");
		// Any non-empty debugSign adds a flag field holding the platform name; debugSign itself is
		// never sent.
		if (!TextUtils.isEmpty(debugSign)) {
			b.putString("flag", platform);
		}

		// Plain concatenation with no separators: for platform "abc", game "10", zone "1", amount
		// 600, uid "u9", null channelParam, time "T" and buySign "k" the input is "abc101600u9Tk",
		// and its md5 is sent as sign.
		String sign = platform + gameId + zone + amount + uid +
				(channelParam == null ? "" : channelParam) + now + buySign;
		b.putString("sign", SGUtils.md5(sign));

		SGHttpClient client = new SGHttpClient();
		client.postAsync(UrlConfig.getOrderUrl, b, new SGHttpRequestDelegate() {
			@Override
			public void onComplete(SGResponseJson json) {
				SGFrameDataJson djson = new SGFrameDataJson().init(json.bodyString(), true);
				SGResult result;
				Bundle bundle = new Bundle();
				// On success the Bundle carries orderId, read from the lower-case "orderid" key,
				// and channelRet. On failure it stays empty and the server's message becomes the
				// result message.
				if (djson.isOK()) {
					bundle.putString("orderId", djson.getString("orderid"));
					bundle.putString("channelRet", djson.getString("channelRet"));
					result = new SGResult(PelriTecConstant.CODE_SUCC, "success");
				} else {
					result = new SGResult(PelriTecConstant.CODE_STORE_FAIL, djson.getResult().getMsg());
				}
				// Unlike checkPaySwitch and getPlatformKey, a null callBack is allowed here.
				if (callBack != null) {
					callBack.onComplete(result, bundle);
				}
			}
		});
	}

	/**
	 * InstanceHolder is initialised on the first call, and JVM class initialisation makes that
	 * creation happen exactly once even across threads.
	 */
	public static SGFrameCore instance() {
		return InstanceHolder.instance;
	}

	/**
	 * Reports user and device details to the platform uid service. When the reply carries a pid,
	 * it records a hashed pid-and-platform key in a local file. Nothing is returned to the caller
	 * and every failure is only printed. SGCore.instance().mContext must already be set, because
	 * several device lookups use it.
	 */
	public void getPlatformUid(String userId) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", userId);
			obj.put("platform", "mengbao".equals(SGVar.channel)?SGVar.partner:SGVar.channel.toLowerCase(Locale.ENGLISH));
			obj.put("game", SGVar.productId);
			obj.put("timestamp", SGUtils.timestamp());
			obj.put("adChannelId", SGVar.advertiseId);
			obj.put("ip", SGDeviceUtils.getIPAddress(true));
			obj.put("deviceId", SGDeviceUtils.getOpenUDID(SGCore.instance().mContext));
			obj.put("deviceType", "1");
			obj.put("deviceModel", SGDeviceUtils.getDeviceModel());
			obj.put("macAddress", SGDeviceUtils.getMACAddress(SGCore.instance().mContext));
			obj.put("osVersion", SGDeviceUtils.getDeviceVersion());
			obj.put("sdkVersion", "1.5.9");
			obj.put("gameVersion", SGUtils.getGameVersion(SGCore.instance().mContext));
			obj.put("bundleId", SGUtils.getGamePkgName());
			obj.put("wifiSsid", SGDeviceUtils.getWifiSSID(SGCore.instance().mContext));
			String param = obj.toString();

			Bundle b = new Bundle();
			b.putString("data", param);
			String sign = SGUtils.md5(param + SGVar.signKey);
			b.putString("sign", sign);

			SGHttpClient client = new SGHttpClient();
			client.postAsync(UrlConfig.platformUidUrl, b, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson json) {
					SGFrameDataJson djson = new SGFrameDataJson().init(json.bodyString(), true);
					if (djson.isOK()) {
						String pid = djson.getString("pid");
						if (!TextUtils.isEmpty(pid)){
							try {
								String basePath = "";
								// External storage is used when mounted, otherwise the app cache
								// dir, so the file can live in different places between runs
								// depending on storage state.
								if(Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)){
									basePath = Environment.getExternalStorageDirectory()
											.toString();
								}else{
									basePath = SGCore.instance().mContext.getCacheDir().toString();
								}
								File pidDir = new File(basePath+"/pelritec");
								if(!pidDir.exists()){
									pidDir.mkdirs();
								}

								List<String> platformList = new ArrayList<String>();

								// The file holds one key per line; it is read into a list first so
								// that a key already present is not written twice.
								File pidFile = new File(pidDir,SGUtils.md5("cid")+".txt");
								if(pidFile.exists()){
									FileReader fileReader = new FileReader(pidFile);
									BufferedReader bufferedReader = new BufferedReader(fileReader);
									String line = "";
									// Reading stops at end of file or at the first empty line, so
									// keys after a blank line are not seen and may be appended
									// again.
									while (!TextUtils.isEmpty((line = bufferedReader.readLine()))){
										platformList.add(line);
									}
									bufferedReader.close();
									fileReader.close();
								}else{
									pidFile.createNewFile();
								}

								// Key is md5 of pid, an underscore and the platform name, e.g. md5
								// of "p1_abc" for pid "p1" and platform "abc".
								String pidKey = SGUtils.md5(pid+"_"+("mengbao".equals(SGVar.channel)?SGVar.partner:SGVar.channel.toLowerCase(Locale.ENGLISH)));
								if(!platformList.contains(pidKey)){
									// Append mode adds the new key after the existing lines
									// instead of replacing the file.
									FileWriter fileWriter = new FileWriter(pidFile,true);
									BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
									bufferedWriter.write(pidKey);
									bufferedWriter.newLine();
									bufferedWriter.close();
									fileWriter.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only stores the server id that getOrder later sends as zone; it reports success at once and
	 * makes no request.
	 */
	public void initServer(Context context, String serverId, SGCommonResult callBack) {
		SGVar.serverId = serverId;
		callBack.onComplete(new SGResult(PelriTecConstant.CODE_SUCC));
	}

	/**
	 * Acts only on the "reportRegister" and "reportAmount" events and needs a non-null context and
	 * a non-empty current uid; anything else returns without doing anything.
	 */
	public void logEvent(Context context, String event, Map<String, String> params) {
		if (context != null && !TextUtils.isEmpty(event) &&
				("reportRegister".equals(event) || "reportAmount".equals(event))) {
			String uid = SGVar.meUser.getUid();
			if (!TextUtils.isEmpty(uid)) {
				// A register report is skipped once the md5-of-uid flag in "logEventPref" is true;
				// retryRegister and RegisterSuccessTask set that flag.
				if ("reportRegister".equals(event)) {
					SharedPreferences prefs = context.getApplicationContext()
							.getSharedPreferences("logEventPref", 0);
					if (prefs.getBoolean(SGUtils.md5(uid), false)) {
						return;
					}
				}

				try {
					String deviceId = SGDeviceUtils.getOpenUDID(context);
					String macAddress = SGDeviceUtils.getMACAddress(context);
					String imei = SGDeviceUtils.getLocalDeviceId(context);

					Bundle b = new Bundle();
					b.putString("action", event);
					b.putString("platform", "mengbao".equals(SGVar.channel)?SGVar.partner:SGVar.channel.toLowerCase(Locale.ENGLISH));
					b.putString("game", SGVar.productId);
					// Empty ad and device values are sent as "0", so these keys are always present
					// in the Bundle and in the signature.
					b.putString("adId", TextUtils.isEmpty(SGVar.advertiseId) ? "0" : SGVar.advertiseId);
					b.putString("adCId", TextUtils.isEmpty(SGVar.adChannelChildId) ? "0" : SGVar.adChannelChildId);
					b.putString("d", TextUtils.isEmpty(deviceId) ? "0" : deviceId);
					b.putString("m", TextUtils.isEmpty(macAddress) ? "0" : macAddress);
					b.putString("imei", TextUtils.isEmpty(imei) ? "0" : imei);
					b.putString("uid", uid);

					// Caller params are added after the fixed fields, so a param with the same key
					// replaces it; empty or null values become "0".
					if (params != null && params.size() > 0) {
						Set<String> keys = params.keySet();
						for (String key: keys) {
							String value = params.get(key);
							if (TextUtils.isEmpty(value)) {
								value = "0";
							}
							b.putString(key, value);
						}
					}

					// Register reports start attempt 1 right away. Pay reports are scheduled only
					// when params supplied a non-empty "o" value, and their first attempt runs
					// after a 10 second delay.
					if ("reportRegister".equals(event)) {
						retryRegister(context, b, uid, 1);
					} else if ("reportAmount".equals(event)) {
						if (!TextUtils.isEmpty(b.getString("o"))) {
							scheduleRetryPay(context, b, 1);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Polls the order query endpoint on a new thread for the given order, using the static fields
	 * from the last getOrder. It makes up to four attempts, waiting 0, 5, 10 and 15 seconds before
	 * each, so the last starts about 30 seconds after the first. It stops early when the reply's
	 * errno is "1000", and nothing is reported back to the caller.
	 */
	public void postScanPayData(final PelriTecPayInfo payInfo) {
		new Thread() {
			@Override
			public void run() {

				for (int i = 1; i <= 4; i++) {
					if (i > 1) {
						if (i == 2) {
							try {
								sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (i == 3) {
							try {
								sleep(10000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (i == 4) {
							try {
								sleep(15000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}

					String response = "";

					try {
						URL url = new URL(UrlConfig.queryOrderUrl);
						// 打开连接，获取连接

						HttpURLConnection conn = (HttpURLConnection) url.openConnection();

						// 设置允许输出
						conn.setDoOutput(true);
						conn.setDoInput(true);
						conn.setUseCaches(false);
						// 设置请求方式
						conn.setRequestMethod("POST");
						// 设置通用的请求属性
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						conn.setRequestProperty("Connection", "Keep-Alive");
						conn.setRequestProperty("Charset", "UTF-8");

						// 建立实际的连接
						conn.connect();

						DataOutputStream os = new DataOutputStream(
								conn.getOutputStream());

						// Form body built by hand in this key order; amount is divided by 100 as
						// an int, so 650 becomes 6.
						String value = "amount=" + amount / 100 + "&game=" + gameId + "&idfa=" + deviceId
								+ "&orderId=" + payInfo.getOrderId() + "&platform=" + platform + "&uid=" + uid;

						// md5 of the body so far with a fixed suffix appended, added as the last
						// field.
						value += "&sign=" + SGUtils.md5(value + "SIGN_SALT");

						os.writeBytes(value);
						os.flush();
						os.close(); // 关闭DataOutputStream
						// Only an HTTP 200 reply is read; any other status or an IOException just
						// moves on to the next attempt.
						int code = conn.getResponseCode();
						if (HttpURLConnection.HTTP_OK == code) {
							StringBuffer sb = new StringBuffer();
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(conn.getInputStream(), "UTF-8"));
							String line = "";
							while ((line = reader.readLine()) != null) {
								sb.append(line).append("\n");
							}
							reader.close();
							response = sb.toString();
							// parseErrno gives null for unparsable JSON, which does not match
							// "1000" and so leads to another attempt.
							String errno = parseErrno(response);

							if ("1000".equals(errno))
								break;
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}
			}
		}.start();

	}

	/**
	 * Asks the version service whether an update is needed and passes an UpdateInfo to the
	 * callback, which may be null. A JSONException while building the request is only printed, and
	 * the partly filled object is still sent.
	 */
	public void update(String game, String channel, String verCode, final SGUpdateCallBackInf callBack) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("platform", "mengbao".equals(channel)?SGVar.partner:channel.toLowerCase(Locale.ENGLISH));
			obj.put("game", game);
			obj.put("versionCode", verCode);
			obj.put("orientation", SGVar.orientation);
			obj.put("adChannelId", SGVar.advertiseId);
			obj.put("adChannelChildId", SGVar.adChannelChildId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = obj.toString();

		Bundle b = new Bundle();
		b.putString("data", data);
		String sign = SGUtils.md5(data + SGVar.signKey);
		b.putString("sign", sign);

		SGHttpClient client = new SGHttpClient();
		client.postAsync(UrlConfig.versionUrl, b, new SGHttpRequestDelegate() {
			@Override
			public void onComplete(SGResponseJson json) {
				// Bad JSON or a missing field in the reply sets toUpdate false. Fields read before
				// the failure stay set in info.
				UpdateInfo info = new UpdateInfo();
				try {
					JSONObject data = new JSONObject(json.bodyString());
					JSONObject jsonObject = data.getJSONObject("data");

					info.setUpdate(jsonObject.getBoolean("toUpdate"));

					info.setCode(jsonObject.getString("versionCode"));
					info.setUrl(jsonObject.getString("downloadUrl"));
					info.setAt(jsonObject.getString("at"));

				} catch (JSONException e) {
					info.setUpdate(false);
					e.printStackTrace();
				}

				if (callBack != null) {
					callBack.onResult(info);
				}

			}
		});
	}

	/**
	 * 上报注册，失败时最多重试 3 次
	 */
	private void retryRegister(final Context context, final Bundle b, final String uid, final int num) {
		// Attempts are numbered from 1 and capped at 3. A call outside that range, or with no
		// context or an empty Bundle, does nothing.
		if (context == null || b == null || b.size() == 0 || num <= 0 || num > 3) {
			return;
		}
		System.out.println("register:" + num);

		try {
			String t = SGUtils.timestamp();
			// A fresh timestamp per attempt goes into "t" and into the signature, so each retry
			// re-signs the same Bundle.
			b.putString("t", t);

			List<String> keyList = new ArrayList<>();
			Set<String> keys = b.keySet();
			for (String key : keys) {
				// The previous attempt's sign is left out so it does not feed into the new
				// signature.
				if (!"sign".equals(key)) {
					keyList.add(key);
				}
			}
			// Sorting makes the signature independent of Bundle iteration order. Example: keys
			// action, game and t give "action=reportRegister&game=g&t=T" followed by md5 of T, and
			// the md5 of that whole string is sent as sign.
			Collections.sort(keyList);
			StringBuffer params = new StringBuffer();
			for (String key : keyList) {
				params.append(key).append("=").append(b.getString(key)).append("&");
			}
			// Drops the trailing "&"; the list is never empty because "t" was just added.
			params.deleteCharAt(params.length() - 1);
			params.append(SGUtils.md5(t));
			b.putString("sign", SGUtils.md5(params.toString()));

			SGHttpClient client = new SGHttpClient();
			client.postAsync(UrlConfig.adReportUrl, b, new SGHttpRequestDelegate() {
				@Override
				public void onComplete(SGResponseJson json) {
					System.out.println(json.bodyString());
					SGFrameDataJson djson = new SGFrameDataJson().init(json.bodyString(), true);
					// If the reply is OK, needReport true with regStatus 1 sets the flag on the
					// main thread. needReport false sets the flag at once. Any other regStatus
					// ends without a retry. A non-OK reply tries again with num + 1.
					if (djson.isOK()) {
						if (djson.getBoolean("needReport")) {
							int regStatus = djson.getInt("regStatus");
							if (regStatus == 1) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										SharedPreferences prefs = context.getApplicationContext()
												.getSharedPreferences("logEventPref", 0);
										SharedPreferences.Editor editor = prefs.edit();
										editor.putBoolean(SGUtils.md5(uid), true);
										editor.apply();
										System.out.println("register success");
									}
								});
							}
						} else {
							SharedPreferences prefs = context.getApplicationContext()
									.getSharedPreferences("logEventPref", 0);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean(SGUtils.md5(uid), true);
							editor.apply();
						}
					} else {
						retryRegister(context, b, uid, num + 1);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 延迟 10 秒上报支付，最多尝试 5 次
	 */
	private void scheduleRetryPay(final Context context, final Bundle b, final int num) {
		// Same 1-based numbering, capped at 5 attempts. Each attempt runs on the main thread 10
		// seconds after it is scheduled, so five failures span about 50 seconds plus request time.
		if (context == null || b == null || b.size() == 0 || num <= 0 || num > 5) {
			return;
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("pay:" + num);
					String t = SGUtils.timestamp();
					// As in retryRegister, "t" and "sign" are overwritten on the shared Bundle at
					// every attempt.
					b.putString("t", t);

					List<String> keyList = new ArrayList<>();
					Set<String> keys = b.keySet();
					for (String key : keys) {
						if (!"sign".equals(key)) {
							keyList.add(key);
						}
					}
					Collections.sort(keyList);
					StringBuffer params = new StringBuffer();
					for (String key : keyList) {
						params.append(key).append("=").append(b.getString(key)).append("&");
					}
					params.deleteCharAt(params.length() - 1);
					params.append(SGUtils.md5(t));
					b.putString("sign", SGUtils.md5(params.toString()));

					SGHttpClient client = new SGHttpClient();
					client.postAsync(UrlConfig.adReportUrl, b, new SGHttpRequestDelegate() {
						@Override
						public void onComplete(SGResponseJson json) {
							System.out.println(json.bodyString());
							SGFrameDataJson djson = new SGFrameDataJson().init(json.bodyString(), true);
							if (djson.isOK()) {
								if (djson.getBoolean("needReport")) {
									int payStatus = djson.getInt("payStatus");
									final int reportedAmount = djson.getInt("amount");
									// A confirmed payment needs payStatus 1 and a positive amount.
									// The revenue call then takes item details and amount from
									// PELRITECCharger's static fields rather than from this reply,
									// dividing the amount by 100 as an int.
									if (payStatus == 1 && reportedAmount > 0) {
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											@Override
											public void run() {
												PelriTecTouTiaoUtils.upMoney(
														"coin",
														PELRITECCharger.sPayParam.getItemName(),
														PELRITECCharger.sPayParam.getItemId(),
														PELRITECCharger.sPayParam.getItemCount(),
														"platform_pay", "RMB", true,
														PELRITECCharger.amount / 100);
												System.out.println("pay success " + reportedAmount);
											}
										});
									} else if (payStatus == 0) {
										// Only payStatus 0 retries; any other status, or
										// needReport false, ends the chain.
										scheduleRetryPay(context, b, num + 1);
									}
								}
							} else {
								// A non-OK reply also retries until the 5-attempt cap stops it.
								scheduleRetryPay(context, b, num + 1);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 10000);
	}

	/**
	 * Returns the "errno" field as a string, or null when the text is not JSON or has no errno,
	 * since getString throws in both cases.
	 */
	private static String parseErrno(String response) {
		String errno = null;
		try {
			JSONObject jb = new JSONObject(response);
			errno = jb.getString("errno");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errno;
	}

	/**
	 * Holder whose static field creates the instance lazily on its first access.
	 */
	private static final class InstanceHolder {
		private static final SGFrameCore instance = new SGFrameCore();
	}
}
