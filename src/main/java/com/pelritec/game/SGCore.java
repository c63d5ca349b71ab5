/*
 * Turns game-side calls (initialisation, login and registration, guest and channel sign-in,
 * account binding, payment, order and invite reports) into asynchronous form posts to endpoints
 * held in UrlConfig, and returns each parsed reply through an SGCommonResult callback. Session
 * state lives in SGVar (product id, server id, the current user and its token): init and
 * initServer fill it, and most requests read it, so init must succeed before anything else.
 * putDeviceInfo stamps a common set of device fields onto several requests. Login-style flows end
 * in updateUserEntityDelegate, which copies the reply into SGVar.meUser before reporting. Two
 * fire-and-forget reports retry themselves on a timer.
 */
package com.pelritec.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.pelritec.game.config.UrlConfig;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGUser;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.net.SGDataJson;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.storage.SGDataCenter;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGJson;
import com.pelritec.sdk.utils.SGUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the pricing ratios learned in initServer, a pay extension string and per-report retry
 * counters; all request methods are instance methods reached through instance().
 */
public class SGCore {
	private static SGCore sharedInstance = null;
	/**
	 * Returns the holder's instance, which the JVM creates once, the first time SingletonHolder is
	 * loaded; the private constructor keeps it the only one.
	 */
	public static SGCore instance() { return SingletonHolder.instance; }
	private SGCore(){}
	
	/**
	 * Written by setPayExt and read by getPayExt only; pay() sends its own payExt argument, not
	 * this field.
	 */
	private String payExt = "";
	/**
	 * Starts at 1 and is replaced by initServer, which turns a server value of zero back into 1.
	 */
	private double moneyToCoinRatio = 1;
	/**
	 * Starts at 0 and is replaced by initServer with the server value as given.
	 */
	private double giftCoinRatio = 0;
	/**
	 * Counts failed attempts per report key: "logActive", or "logCancelOrder" followed by the
	 * order id. Reading it before each resend caps a report at five retries.
	 */
	private HashMap<String, Integer> retryCounts = new HashMap<String, Integer>();
	/**
	 * Set by init. putDeviceInfo reads it for the device id, MAC address, SSID and game version,
	 * so those fields depend on init having run first.
	 */
	Context mContext;
	
	/**
	 * Asks sessionUrl for the product's invite list and hands the raw array on as JSON text under
	 * "friend_inviters". The callback always gets the server result, but the bundle is empty on
	 * failure or when the reply has no "userInvites".
	 */
	private void fetchInviters(final SGCommonResult callback){
		Bundle param = new Bundle();
		param.putString("productId", SGVar.productId);
		// Needs a logged-in user, because the token comes from SGVar.meUser.
		param.putString("me_sso", SGVar.meUser.getToken());
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.sessionUrl,
				param,
				new SGHttpRequestDelegate(){
			@Override
			public void onComplete(SGResponseJson response) {
				SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
				Bundle data = new Bundle();
				if( resultJson.isOK() ){
					JSONArray infoArray = SGJson.queryAsArray(resultJson.infoJO(), "userInvites");
					// When the array is missing the key is left out, so a consumer reading
					// "friend_inviters" gets null rather than "[]".
					if( infoArray != null )
						data.putString("friend_inviters", infoArray.toString() );
				}
				if( callback != null )
					callback.onComplete(
							resultJson.getResult(),
							data);
			}
		});
	}
	
	/**
	 * Sends the password exactly as given, with no hashing here; the callers (bind,
	 * autoRegistLoginWithPasswordEncrypted) pass an MD5 value or a password issued by the server.
	 */
	private void loginWithPassword(final String username, final String password, final SGCommonResult callback){
		Bundle param = new Bundle();
		param.putString("username", username);
		param.putString("password", password);
		
		this.putDeviceInfo(param);
		
		SGHttpClient http = new SGHttpClient();
		// The reply goes through updateUserEntityDelegate, so SGVar.meUser is updated from the
		// login reply before the callback runs.
		http.postAsync (UrlConfig.loginUrl,
				param,
				this.updateUserEntityDelegate(callback));
	}
	
	/**
	 * Overwrites any same-named keys already in the bundle. It must run before a signature is
	 * built, because fastSign, registWithPasswordEncrypted and trialAccount read back the
	 * "timestamp" it writes.
	 */
	private void putDeviceInfo( Bundle param ){
		// This is the only timestamp in the request, so the signed value and the sent value always
		// match.
		param.putString("timestamp", SGUtils.timestamp());
		param.putString("adChannelId", SGVar.advertiseId);
		param.putString("productId", SGVar.productId);
		param.putString("ip", SGDeviceUtils.getIPAddress(true));
		param.putString("deviceId", SGDeviceUtils.getOpenUDID(mContext));
		param.putString("deviceType",  "1");
		param.putString("deviceModel",  SGDeviceUtils.getDeviceModel());
		param.putString("macAdress",  SGDeviceUtils.getMACAddress(mContext));
		param.putString("osVersion",  SGDeviceUtils.getDeviceVersion());
		param.putString("sdkVersion",  "1.5.9");
		param.putString("gameVersion", SGUtils.getGameVersion(mContext));
		param.putString("bundleId", SGUtils.getGamePkgName());
		param.putString("wifiSsid",  SGDeviceUtils.getWifiSSID(mContext));
	}
	
	/**
	 * Queries an order's state at mailUrl. The sign is the upper-case MD5 of the salt, the order
	 * id and the same timestamp that is sent; for order "A1" and timestamp "T", that is md5(salt +
	 * "A1" + "T") in upper case.
	 */
	public void askOrderInfo( String orderId, final SGCommonResult callback ) {
		Bundle $result = new Bundle();
		final String timestamp = SGUtils.timestamp();
		$result.putString("orderId", orderId);
		$result.putString("timestamp", timestamp);
		$result.putString("sign", 
				SGUtils.md5("ORDER_SALT_PLACEHOLDER" +
						orderId +
						timestamp).toUpperCase(Locale.ENGLISH)
				);
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.mailUrl,
				$result,
				new SGHttpRequestDelegate(){
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( callback != null ){
							// Only a successful reply carries "status" and "errorMessage"; a
							// failed one gets the bare result.
							if( resultJson.isOK() ){
								Bundle $result = new Bundle();
								$result.putString("status", resultJson.getString("status"));
								$result.putString("errorMessage", resultJson.getString("errorMessage"));
								callback.onComplete(resultJson.getResult(), $result);	
							}else {
								callback.onComplete(resultJson.getResult());	
							}
						}
					}
			        
			    }
				);
	}
		
	public int getCachedUserEntityCount( Context context ){
		return 0;
	}
	public SGUser getLastAccountUserEntity( Context context ){
		return null;
	}
	public SGUser getLastAnyUserEntity( Context context ){
		return null;
	}
	/**
	 * Gives 1 until initServer has succeeded, and never 0 after it.
	 */
	public double getMoneyToCoinRetio() {
		return moneyToCoinRatio;
	}
	
	/**
	 * Gives 0 until initServer has succeeded.
	 */
	public double getGiftCoinRetio() {
		return giftCoinRatio;
	}
	
	//获取保存的邀请人列表，并筛选出与channelId对应的列表返回
	@SuppressLint("NewApi")
	public void getInviterByChannelId( final String channelId, final SGCommonResult callback ){
		// An empty or null channel id skips filtering and passes the caller's callback straight
		// through, so the whole list comes back.
		if( SGUtils.isNullOrEmpty(channelId) ){
			fetchInviters(callback);
		}else{
			fetchInviters( new SGCommonResult() {
				
				@Override
				public void onComplete(SGResult result, Bundle data) {
					Bundle $result = new Bundle();
					// On failure the bundle stays empty, while the failing result is still
					// forwarded.
					if( result.isOK() ){
						JSONArray retInviters = SGJson.parseAsArray( data.getString("friend_inviters") );
						JSONArray inviterArray = new JSONArray();
						// Walks the list backwards, so matches come out in reverse server order:
						// [a(X), b(Y), c(X)] filtered on "X" gives [c, a].
						for( int index = retInviters.length()-1; index >= 0; --index ){
							JSONObject retUser = SGJson.getAsObject(retInviters, index);
							if( retUser != null ){
								String retChannelId = SGJson.queryAsString(retUser, "channelId");
								// The match ignores case, so "Abc" matches an inviter whose
								// channelId is "abc".
								if( retChannelId.equalsIgnoreCase(channelId) ){
									inviterArray.put( retUser );
								}
							}
						}
						$result.putString("friend_inviters",inviterArray.toString());
					}
					if( callback != null )
						callback.onComplete(
								result,
								$result);
				}
			});
		}
	}

	public String getPayExt() {
		return payExt;
	}
	
	/** 初始化SDK
	 * @param context 上下文
	 */
	public boolean init(Context context, SGCommonResult callback){
		
		// The context is stored before the null check, so a call with null also replaces any
		// context stored by an earlier call.
		this.mContext = context;

		// A null context or a missing productId fails with CODE_SDK_NOT_INIT and returns false,
		// leaving platformHasInit unchanged.
		if( context == null ){
			if( null != callback )
				callback.onComplete(new SGResult(PelriTecConstant.CODE_SDK_NOT_INIT), new Bundle());
			return false;
		}
		
		// SGVar.productId must be set by the caller before init.
		if( SGUtils.isNullOrEmpty(SGVar.productId) ){
			if( null != callback )
				callback.onComplete(new SGResult(PelriTecConstant.CODE_SDK_NOT_INIT), new Bundle());
			return false;
		}
		
		// The location string picks the host set. Exactly "cn" selects the first set; anything
		// else, null included, selects the hosts with the "test" prefix.
		UrlConfig.getInstance().extraInfo = SGVar.location;
		if ("cn".equals(UrlConfig.getInstance().extraInfo)) {
			UrlConfig.indexUrl = "http://g.sdk-host.example/api/index";
			UrlConfig.getOrderUrl = "http://g.sdk-host.example/Getorder/getOrder";
			UrlConfig.versionUrl = "http://g.sdk-host.example/api/getVersion";
			UrlConfig.platformKeyUrl = "http://g.sdk-host.example/api/platformKey";
			UrlConfig.paySwitchUrl = "http://g.sdk-host.example/Mpay/switchOrNot";
			UrlConfig.platformUidUrl = "http://g.sdk-host.example/api/getPlatformUid";
			UrlConfig.adReportUrl = "http://tf.api.sdk-host.example/adapi/reportornot";
			UrlConfig.queryOrderUrl = "http://g.sdk-host.example/Getorder/queryOrder";
			UrlConfig.loginMsgUrl = "http://g.sdk-host.example/api/getLoginMsg";
			UrlConfig.forbiddenMsgUrl = "http://g.sdk-host.example/api/getForbiddenMsg";
			UrlConfig.heartbeatUrl = "http://hb.sdk-host.example/heartbeatreport/index";
		}else{
			UrlConfig.indexUrl = "http://test.g.sdk-host.example/api/index";
			UrlConfig.getOrderUrl = "http://test.g.sdk-host.example/Getorder/getOrder";
			UrlConfig.versionUrl = "http://test.g.sdk-host.example/api/getVersion";
			UrlConfig.platformKeyUrl = "http://test.g.sdk-host.example/api/platformKey";
			UrlConfig.paySwitchUrl = "http://test.g.sdk-host.example/Mpay/switchOrNot";
			UrlConfig.platformUidUrl = "http://test.g.sdk-host.example/api/getPlatformUid";
			UrlConfig.adReportUrl = "http://test.tf.api.sdk-host.example/adapi/reportornot";
			UrlConfig.loginMsgUrl = "http://test.g.sdk-host.example/api/getLoginMsg";
			UrlConfig.forbiddenMsgUrl = "http://test.g.sdk-host.example/api/getForbiddenMsg";
			UrlConfig.heartbeatUrl = "http://test.g.sdk-host.example/heartbeatreport/index";
		}
		
		// Static info and the data center are set up before platformHasInit is raised, so the flag
		// means every step has run.
		SGUtils.initStaticInfo( context );
		
		SGDataCenter.getInstance().init(context, 50, 10*1000);
		// Counts the device as active through the data center.
		SGDataCenter.getInstance().logActive(context);
		
		SGVar.platformHasInit = true;
		return true;
	}

	/** 初始化serverId相关信息
	 * @param serverId 游戏区号信息
	 */
	public void initServer( Context context, String serverId, final SGCommonResult callback ){
		// The server id is stored before the request and stays even if the server rejects it.
		SGVar.serverId = serverId;
		Bundle $result = new Bundle();
		$result.putString("serverId", SGVar.serverId);
		// Needs a logged-in user for the token.
		$result.putString("me_sso", SGVar.meUser.getToken());
		this.putDeviceInfo($result);

		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.orderUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
                        // Only a successful reply refreshes the product and server names, the coin
                        // name and both ratios. A failure just clears serverHasInit and keeps the
                        // old values.
                        if (resultJson.isOK()) {
                            SGVar.serverHasInit = true;
                            SGVar.productName = resultJson.getString (
                                    "productName");
                            SGVar.serverName = resultJson.getString ("serverName");
                            SGVar.coinName = resultJson.getString ("coinName", "GameCoin");
                            // A missing coin name becomes "GameCoin", but an empty one falls back
                            // to a fixed local-language name instead.
                            if( SGUtils.isNullOrEmpty(SGVar.coinName) )
                                SGVar.coinName = "游戏币";
                            moneyToCoinRatio = resultJson.getDouble("moneyToCoinRetio", 1.0);
                            // The ratio is compared as a float, so a server value of 0 (or one
                            // that rounds to 0 as a float) becomes 1 and a later division by it
                            // cannot be by zero.
                            if( SGUtils.floatEqual((float)moneyToCoinRatio, 0) )
                                moneyToCoinRatio = 1;
                            giftCoinRatio = resultJson.getDouble("giftCoinRetio", 0.0);
                        }else{
                            SGVar.serverHasInit = false;
                        }
						if( null != callback )
							callback.onComplete(resultJson.getResult());
					}
						
				});
	}
	
	/** 邀请信息上报 接口
	 * @param channelId 渠道号
	 * @param invitedUids 渠道被邀请人的openId列表
	 */
	public void inviteFriend( String channelId, ArrayList<String> invitedUids, final SGCommonResult callback ){

		// Reports which channel users were invited. Each uid gets its own indexed key: two uids
		// are sent as "invitedChannelUids[0]" and "invitedChannelUids[1]". A null or empty list
		// sends no uid keys.
		Bundle $result = new Bundle();
		$result.putString("channelId", channelId);
		$result.putString("productId", SGVar.productId);
		$result.putString("me_sso", SGVar.meUser.getToken());
		if( invitedUids != null && invitedUids.size() > 0 ){
			for(int index = 0; index < invitedUids.size(); ++index ){
				$result.putString( "invitedChannelUids["+index+"]", invitedUids.get(index) );
			}
		}

		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.reportUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( null != callback )
							callback.onComplete(resultJson.getResult());
					}
						
				});
	}
	
	/**
	 * Sends device info to feedbackUrl without a callback. A failed reply schedules the same call
	 * again after three seconds.
	 */
	public void logActive(final Context context){
		Bundle $result = new Bundle();
		putDeviceInfo($result);
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.feedbackUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( !resultJson.isOK() ){
								// The counter is shared by every logActive call and persists
								// between them. Failures 1 to 5 each schedule a retry; the sixth
								// stores 6 and stops.
								int retryCount = 1;
								if( retryCounts.containsKey("logActive")
										&& retryCounts.get("logActive") != null ){
									retryCount = retryCounts.get("logActive") + 1;
								}
								retryCounts.put("logActive", retryCount);
								if( retryCount <= 5 ){
									// Each retry makes a new Timer, and so its own background
									// thread, which runs logActive again from there.
									new Timer().schedule(
											new TimerTask(){
												@Override
												public void run() {
													logActive( context );
												}
											},
											3000);
								}
						}
					}
						
				});
	}
	
	/**
	 * Reports a cancelled order with the current token, and retries after three seconds on
	 * failure.
	 */
	public void logCancelOrder( final String orderId ){
		Bundle $result = new Bundle();
		$result.putString("kx_token", SGVar.meUser.getToken());
		$result.putString("orderId", orderId);
		$result.putString("extendInfo", "{}");
		SGUtils.addVerisonInfo($result);
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.cancelOrderUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( !resultJson.isOK() ){
								int retryCount = 1;
								// The key includes the order id, so each order has its own budget
								// of five retries; order "42" counts under "logCancelOrder42".
								if( retryCounts.containsKey("logCancelOrder" + orderId)
										&& retryCounts.get("logCancelOrder" + orderId) != null ){
									retryCount = retryCounts.get("logCancelOrder" + orderId) + 1;
								}
								retryCounts.put("logCancelOrder" + orderId, retryCount);
								if( retryCount <= 5 ){
									new Timer().schedule(
											new TimerTask(){
												@Override
												public void run() {
													logCancelOrder( orderId );
												}
											},
											3000);
								}
						}
					}
						
				});
	}
	
	
	/** 发送授权验证  接口
	 * @param channelId 渠道号
	 * @param channelParam 渠道参数
	 * @param channelUid 随机设备号
	 */
	public void checkSign( final String channelId, final String channelParam, final String channelUid, final SGCommonResult callback ){

		Bundle $result = new Bundle();
		$result.putString("channelId", channelId);
		$result.putString("channelParam", channelParam);
		$result.putString("productId", SGVar.productId);
		
		if(SGVar.enableDebug) {//测试环境
			// Only debug builds send the IS_DEBUG flag, with value 1.
			$result.putInt(SGConst.IS_DEBUG,1);
		}
		
		SGUtils.addVerisonInfo($result);

		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.authUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( !resultJson.isOK() ){
							if( null != callback )
								callback.onComplete(resultJson.getResult());
						}else{
							final String oauthId = resultJson.getString("oauthId");
							
							// The openId is set before registering so registWithPasswordEncrypted
							// can put it into "userChannel".
							SGVar.meUser.setOpenId( oauthId );
							
							String oauthName = resultJson.getString("oauthName");
							if( oauthName != null && !oauthName.equals("") )
								SGVar.meUser.setThirdPartyUserName( oauthName );
							// The account name is oauthId + "@" + channelUid and its password is
							// the MD5 of that name; oauthId "u7" with channelUid "d9" gives user
							// "u7@d9" with password md5("u7@d9").
							final String username = oauthId + "@"+ channelUid;
							SGCore.instance().autoRegistLoginWithPasswordEncrypted(
									username, SGUtils.md5(username), new SGCommonResult() {
										
										@Override
										public void onComplete(SGResult result, Bundle data) {
											// The openId is set again after a successful login,
											// since updateUserEntity has meanwhile applied the
											// login reply to meUser.
											if (result.isOK())
												SGVar.meUser.setOpenId( oauthId );
											if( null != callback )
												callback.onComplete(result, data);
										}
									});
						}
					}
						
				});
	}
	
	/**快速登录  接口
	 * @param password 用户密码
	 */
	public void fastSign( Context context, String password, final SGCommonResult callback ){
		Bundle $result = new Bundle();
		$result.putString("password", SGUtils.md5(password));

		String userIp = SGDeviceUtils.getIPAddress(true);
		putDeviceInfo($result);
		// The sign covers the salt, the IP, the literal "1" and the timestamp, read back from the
		// bundle after putDeviceInfo wrote it.
		$result.putString( "sign", SGUtils.md5(
				"SIGN_SALT_PLACEHOLDER"+userIp+"1"+
				$result.getString("timestamp")
				).toUpperCase(Locale.ENGLISH)
				);
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.roleUrl,
				$result,
				new SGHttpRequestDelegate() {
			
			@Override
			public void onComplete(SGResponseJson response) {
				SGDataJson resultJson = new SGDataJson().init(response.bodyString(), true);
				if (callback != null) {
					Bundle data = new Bundle();
					data.putString("username", resultJson.getString("username"));
					callback.onComplete(resultJson.getResult(), data);
				}
			}
		});
	}

	/**重置密码  接口
	 * @param context 上下文
	 * @param mobile 手机号
	 * @param authCode 验证签名
	 * @param newPassword 新密码
	 */
	public void forgetResetPwd(Context context, String mobile, String authCode, String newPassword, final SGCommonResult callback){
		Bundle $result = new Bundle();
		$result.putString("mobile", mobile);
		$result.putString("authCode", authCode);
		$result.putString("newPassword", SGUtils.md5(newPassword));

		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.giftUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( callback != null ){
							callback.onComplete(resultJson.getResult());	
						}
					}
						
				});
		
	}
	/** 绑定手机号接口
	 * @param context 上下文
	 * @param mobile 手机号
	 * @param authCode 验证签名
	 */
	public void bindPhone(Context context, String mobile, int authCode, final SGCommonResult callback){
		Bundle $result = new Bundle();

		$result.putString("me_sso",SGVar.meUser.getToken());
		$result.putString("mobile",mobile);
		$result.putInt("authCode",authCode);
		if( !SGUtils.isNullOrEmpty(null) ){
			$result.putString("password", SGUtils.md5(null));
		}

		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.bindUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( callback != null)
							callback.onComplete(resultJson.getResult());	
					}
						
				});
		
	}

	
	/**注册账号接口
	 * @param username 用户账号
	 * @param password 用户密码
	 */
	public void regist( String username, String password, final SGCommonResult callback ){
		registWithPasswordEncrypted(
				username,
				"",
				SGUtils.md5(password),
				callback );
	}
	
	
	/**手机号注册接口
	 * @param mobile 用户手机号
	 * @param password 用户密码
	 */
	public void mobileRegist( String mobile, String password, final SGCommonResult callback ){
		registWithPasswordEncrypted(
				"",
				mobile,
				SGUtils.md5(password),
				callback );
	}
	
	/**
	 * Expects the password already hashed and sends it unchanged. The reply goes through
	 * updateUserEntityDelegate, so a new account becomes SGVar.meUser.
	 */
	public void registWithPasswordEncrypted( final String username, final String mobile, String password, final SGCommonResult callback ){
		String userIp = SGDeviceUtils.getIPAddress(true);

		Bundle $result = new Bundle();
		$result.putString("username", username);
		$result.putString("password", password);
		$result.putString("email", "");
		$result.putString("mobile", mobile );
		$result.putString("gender","");
		this.putDeviceInfo($result);
		
		Bundle $channelData = new Bundle();
		// Passes along any channel identity that checkSign put on meUser, as a small JSON object.
		$channelData.putString("oauthId", SGVar.meUser.getOpenId());
		$channelData.putString("oauthName", SGVar.meUser.getThirdPartyUserName());
		$result.putString("userChannel", SGJson.jsonString($channelData));
		
		// The signed string is the salt, IP, "1", the identifier, password and timestamp. The
		// identifier is the username when non-empty, otherwise the mobile: for username "" and
		// mobile "m", that is salt + ip + "1" + "m" + password + timestamp.
		if( !SGUtils.isNullOrEmpty(username) )
			$result.putString( "sign", SGUtils.md5(
					"SIGN_SALT_PLACEHOLDER"+userIp+"1"+
					username+ password+
					$result.getString("timestamp")
					).toUpperCase(Locale.ENGLISH) );
		else
			$result.putString( "sign", SGUtils.md5(
					"SIGN_SALT_PLACEHOLDER"+userIp+"1"+
					mobile+ password+
					$result.getString("timestamp")
					).toUpperCase(Locale.ENGLISH)
					);
		// Version info is added after signing, so it is not part of the signed string.
		SGUtils.addVerisonInfo($result);

		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.accountRegistUrl,
				$result,
				this.updateUserEntityDelegate(callback));

	}
	
	/**
	 * Places a payment for the current user and server. Device fields are written inline here
	 * rather than through putDeviceInfo.
	 */
	public void pay( Context context, String amount, String payExt, final SGCommonResult callback ) {
		
		Bundle $result = new Bundle();
		$result.putString("me_sso", SGVar.meUser.getToken());
		$result.putString("productId",SGVar.productId);
		$result.putString("serverId",SGVar.serverId);
		$result.putString("amount",amount);
		$result.putString("payExt",payExt);
		$result.putString("gameVersion",SGUtils.getGameVersion(null) );
		$result.putString("sdkVersion","1.5.9");
		$result.putString("deviceType","1");
		$result.putString("deviceId", SGDeviceUtils.getOpenUDID(null));
		$result.putString("deviceModel", SGUtils.getDeviceModel());
		$result.putString("os_version",SGUtils.getOSVersion());//操作系统版本号
		$result.putString("adChannelId", SGVar.advertiseId);//推广渠道

		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.payUrl,
				$result,
				new SGHttpRequestDelegate() {
			
			@Override
			public void onComplete(SGResponseJson response) {
				SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
				if( null != callback){
					// Code 130101 is handled like OK. In either case the bundle carries "amount"
					// only when the reply has a non-empty one; otherwise the bare result is sent.
					if( resultJson.isOK() || 130101 == resultJson.getCode() ){
						if( !SGUtils.isNullOrEmpty(resultJson.getString("amount")) ){
							Bundle $result = new Bundle();
							$result.putString("amount", resultJson.getString("amount"));
							callback.onComplete(resultJson.getResult(), $result);	
						}else{
							callback.onComplete(resultJson.getResult());	
						}
					}else{
						callback.onComplete(resultJson.getResult());	
					}
				}
			}
		});
	}
	
	/**充值单号提交  接口
	 * @param channelId 渠道 ID
	 * @param orderId 单号
	 * @param channelParam 额外参数
	 */
	public void rechargeSubmit( String channelId, String orderId, Bundle channelParam, final SGCommonResult callback ){

		// Submits a recharge order id for a channel; the server's reply tells the caller whether
		// to drop the order.
		Bundle $result = new Bundle();
		$result.putString("channelId", channelId);
		$result.putString("orderId", orderId);
		// Channel parameters are merged at top level, and any with the keys "channelId" or
		// "orderId" replace the values just set.
		$result.putAll(channelParam);
		SGUtils.addVerisonInfo($result);

		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.noticeUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString() );
						
						if( null != callback ){
							Bundle $result = new Bundle();
							// "deleteOrder" of "1" gives true; a missing key defaults to "0" and
							// gives false.
							$result.putBoolean("deleteOrder", 
									Integer.parseInt( resultJson.getString("deleteOrder","0") )==1 );

							callback.onComplete(resultJson.getResult(), $result);
						}
					}
						
				});
	}
	
	/**修改密码  接口
	 * @param context 上下文
	 * @param password 就用户密码
	 * @param newPassword 新密码确认
	 */
	
	public void reSetPwd(Context context, String password, String newPassword, final SGCommonResult callback){
		Bundle $result = new Bundle();
		$result.putString("me_sso", SGVar.meUser.getToken());
		$result.putString("password", SGUtils.md5(password));
		$result.putString("newPassword", SGUtils.md5(newPassword));

		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.rankUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( callback != null ){
							callback.onComplete(resultJson.getResult());	
						}
					}
						
				});
		
	}
	/** 绑定其他账号
	 * @param channelId 渠道号
	 * @param channelParam 验证参数
	 */
	public void otherBind( String channelId, Bundle channelParam, final SGCommonResult callback ){

		Bundle $result = new Bundle();

		$result.putString("channelId", channelId);
		$result.putString("productId",SGVar.productId);
		$result.putString("me_sso", SGVar.meUser.getToken());
		$result.putString("channelParam", SGJson.jsonString(channelParam) );
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.verifyUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( null != callback )
							callback.onComplete(resultJson.getResult());
					}
						
				});
	}	
	/** 绑定账户
	 * @param context 上下文
	 * @param username 用户账号
	 * @param password 用户密码
	 */
	public void bind( Context context, final String username, final String password, final SGCommonResult callback ){
		Bundle $result = new Bundle();
		
		$result.putString("username", username);
		$result.putString("password", SGUtils.md5(password));
		$result.putString("ip", SGDeviceUtils.getIPAddress(true));
		$result.putString("me_sso", SGVar.meUser.getToken());
		SGUtils.addVerisonInfo($result);
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.rechargeUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString() );
						if( resultJson.isOK() ){
							// Logging in right after binding makes the callback receive the login
							// result, and meUser is updated from that reply.
							SGCore.instance().
							loginWithPassword( username, SGUtils.md5(password), callback );
						}else if( null != callback )
							callback.onComplete(resultJson.getResult());
					}
						
				});
		
	}
	/** 查询用户信息
	 */
	public void userInfo(final SGCommonResult callback){
		Bundle $result = new Bundle();
		$result.putString("me_sso",SGVar.meUser.getToken());
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.friendUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						Bundle $result = new Bundle();
						$result.putString("amount", resultJson.getString("amount"));
						if( callback != null ){
							callback.onComplete(resultJson.getResult(),$result);	
						}
					}
						
				});
		
	}
	/**获取验证码  接口
	 * @param context 上下文
	 * @param mobile 手机号码
	 * @param authType 是否是游客绑定
	 */
	public void sendAuthCode(Context context, String mobile, int authType, final SGCommonResult callback){
		Bundle $result = new Bundle();
		if (1 == authType ) {
			$result.putString("me_sso", SGVar.meUser.getToken());
		}
		$result.putString("mobile", mobile);
		final String timestamp = SGUtils.timestamp();
		$result.putInt("authType", authType);
		$result.putString("timestamp", timestamp);
		// The sign covers the salt, mobile, "1" and timestamp; mobile "m" at time "T" signs salt +
		// "m" + "1" + "T".
		$result.putString("sign", 
				SGUtils.md5("SIGN_SALT_PLACEHOLDER"+
						mobile+"1"+
						timestamp).toUpperCase(Locale.ENGLISH) );
		$result.putString("productId",SGVar.productId);
		$result.putString("gameVersion",SGUtils.getGameVersion(null) );
		$result.putString("sdkVersion","1.5.9");
		$result.putString("deviceType","1");
		$result.putString("deviceId", SGDeviceUtils.getOpenUDID(null));
		$result.putString("deviceModel", SGUtils.getDeviceModel());
		
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.accountUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( callback != null ){
							callback.onComplete(resultJson.getResult());	
						}
					}
						
				});
		
	}
	
	/**验证短信验证码  接口
	 * @param context 上下文
	 * @param mobile 手机号码
	 * @param authCode 短信验证签名
	 * @param authType 是否是游客绑定
	 */
	public void verVerCode(Context context, String mobile, String authCode, int authType, final SGCommonResult callback){
		Bundle $result = new Bundle();
		$result.putString("mobile", mobile);
		final String timestamp = SGUtils.timestamp();
		$result.putInt("authType", authType);
		$result.putString("timestamp", timestamp);
		$result.putString("sign", 
				SGUtils.md5("SIGN_SALT_PLACEHOLDER"+
						mobile+authCode+authType+"1"+
						timestamp).toUpperCase(Locale.ENGLISH) );
		$result.putString("authCode", authCode);
		$result.putInt("authType", authType);
		$result.putString("productId",SGVar.productId);
		$result.putString("gameVersion",SGUtils.getGameVersion(null) );
		$result.putString("sdkVersion","1.5.9");
		$result.putString("deviceType","1");
		$result.putString("deviceId", SGDeviceUtils.getOpenUDID(null));
		$result.putString("deviceModel", SGUtils.getDeviceModel());
		
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.shareUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( callback != null ){
							callback.onComplete(resultJson.getResult());	
						}
					}
						
				});
		
	}
	
	/**游客登陆接口
	 */
	public void trialAccount( Context context, final SGCommonResult callback ){
		Bundle $result = new Bundle();
		
		SGDeviceUtils.getOpenUDID(context);
		String userIp = SGDeviceUtils.getIPAddress(true);
		this.putDeviceInfo($result);
		// Signed like fastSign, with the timestamp read back after putDeviceInfo.
		$result.putString( "sign", SGUtils.md5(
				"SIGN_SALT_PLACEHOLDER"+userIp+"1"+
				$result.getString("timestamp")
				).toUpperCase(Locale.ENGLISH)
				);
		
		SGHttpClient http = new SGHttpClient();
		http.postAsync (UrlConfig.exitUrl,
				$result,
				new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						if( !resultJson.isOK() ){
							if( null != callback )
								callback.onComplete(resultJson.getResult());
						}else{
							final String username = resultJson.getString("username");
							final String password = resultJson.getString("password");
							SGCore.instance().autoRegistLoginWithPasswordEncrypted( username, password, callback);
						}
					}
						
				});
	}
	
	public void setPayExt( String payExt ){
		this.payExt = payExt;
	}
	
	/**
	 * Logs in with the given credentials, already in sent form, and on code 100203 registers them
	 * instead. Only the login path adds the "password" key to the bundle for the caller; the
	 * registration path reports the bare result.
	 */
	public void autoRegistLoginWithPasswordEncrypted(
			final String username, final String password,
			final SGCommonResult callback) {
		loginWithPassword( username, password, 
				new SGCommonResult() {
					
					@Override
					public void onComplete(SGResult result, Bundle data) {
						// Written before the code is checked, so the bundle passed on in the login
						// path always carries the password that was used.
						data.putString("password", password);
						// account not found: register it with the same credentials
						if( result.getCode() == 100203 ){
							SGCore.instance().registWithPasswordEncrypted(
									username,
									"",
									password,
									callback);
						}else{
							if( null != callback )
								callback.onComplete(result, data);
						}
					}
				} );
	}
	
	/**
	 * Applied to every login and registration reply, successful or not.
	 */
	public void updateUserEntity(SGDataJson json){
		SGVar.meUser.update(json);
	}

	/**
	 * Builds the shared reply handler for login and registration: the reply is parsed, applied to
	 * meUser, then reported as a result with no bundle.
	 */
	public SGHttpRequestDelegate updateUserEntityDelegate( final SGCommonResult callback ){
		return new SGHttpRequestDelegate() {
					
					@Override
					public void onComplete(SGResponseJson response) {
						SGDataJson resultJson = new SGDataJson().init( response.bodyString(), true );
						SGCore.this.updateUserEntity(resultJson);
						if( callback != null )
							callback.onComplete(resultJson.getResult());
					}
						
				};
	}
	
	/**
	 * Holder class for the lazy singleton; its field is created only when instance() first touches
	 * it.
	 */
	private static final class SingletonHolder {
		private static final SGCore instance = new SGCore();
	}

	
}
