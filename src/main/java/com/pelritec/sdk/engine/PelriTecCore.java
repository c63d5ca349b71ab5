/*
 * Singleton client for the platform's account and payment web API. Each public method fills a
 * Bundle with its own fields, appends the shared device and game parameters from addCommonParams,
 * and posts it asynchronously through PelriTecHttpClient. Responses are parsed into
 * PelriTecDataJson, and the resulting PelriTecResult is handed to the caller's ResultCallback;
 * some paths also update the global PelriTecConfig.user. init must be called with a Context before
 * any request, since the common parameters read device and package data from it. Passwords go out
 * as MD5 digests, and a vtoken kept on the user links SMS verification to later binding or reset
 * calls.
 */
package com.pelritec.sdk.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecDelegate.ResponseListener;
import com.pelritec.sdk.PelriTecDelegate.ResultCallback;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;

/**
 * 默认实现
 */
public class PelriTecCore {

    /**
     * Set by init and read by addCommonParams for device ID, MAC, Wi-Fi and package lookups. It
     * stays null until init runs.
     */
    private Context context;
    
    private PelriTecCore()
    {
    }

    public static PelriTecCore instance()
    {
        return PelriTecCoreHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to instance().
     */
    private static class PelriTecCoreHolder
    {
        private final static PelriTecCore INSTANCE = new PelriTecCore();
    }
    
    public void init(Context context) {
        this.context = context;
    }
    
    //获取公共参数
    private void addCommonParams(Bundle bundle) {
        // Callers append these after their own fields, so any key set here overwrites an earlier
        // one of the same name. A caller that wants its own value for such a key must put it
        // afterwards.
        bundle.putString("src", PelriTecConfig.gameId);
        bundle.putString("timestamp", PelriTecUtils.timestamp());
        bundle.putString("adChannelId", PelriTecConfig.advertiseId);
        bundle.putString("ip", PelriTecDeviceUtils.getIPAddress(true));
        bundle.putString("deviceId", PelriTecDeviceUtils.getOpenUDID(context));
        bundle.putString("deviceType", "1");
        bundle.putString("deviceModel", PelriTecDeviceUtils.getDeviceModel());
        bundle.putString("macAdress", PelriTecDeviceUtils.getMACAddress(context));
        bundle.putString("osVersion", PelriTecDeviceUtils.getDeviceVersion());
        bundle.putString("sdkVersion", PelriTecConstant.SDK_VERSIOND);
        bundle.putString("gameVersion", PelriTecUtils.getGameVersion(context));
        bundle.putString("bundleId", PelriTecUtils.getGamePkgName(context));
        bundle.putString("wifiSsid", PelriTecDeviceUtils.getWifiSSID(context));
        // The token is added only when the user holds a non-empty one, so calls made before login
        // go out without it.
        if (!PelriTecUtils.isNullOrEmpty(PelriTecConfig.user.getToken())) {
            bundle.putString("token", PelriTecConfig.user.getToken());
        }
    }
    
    /**
     * Shared handler for calls that log in or change account state. It parses the body, calls
     * PelriTecConfig.user.update whatever the result, then reports the result. The user is
     * therefore updated before the callback runs.
     */
    private ResponseListener createCallback(final ResultCallback callback) {
        return new ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                PelriTecConfig.user.update(dataJson);
                if (callback != null) callback.onResult(dataJson.getResult());
            }
        };
    }
    
    /**
     * 账号注册
     */
    public void mobileRegist(final String uname, String pwd, final ResultCallback cb) {
        
        // Only the digest from PelriTecUtils.md5 is sent, never the plain password.
        final String upwd = PelriTecUtils.md5(pwd);                                   // 密码
        final String regip = PelriTecDeviceUtils.getIPAddress(true);                  // 注册IP
        
        Bundle bundle = new Bundle();
        bundle.putString("uname", uname);
        bundle.putString("password", upwd);
        // Optional profile fields are sent as empty strings rather than left out.
        bundle.putString("email", "");
        bundle.putString("mobile", "");
        bundle.putString("gender", "");
        bundle.putString("regip", regip);
        
        addCommonParams(bundle);
        PelriTecUtils.addVerisonInfo(bundle);
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_REGIST_URL, bundle, createCallback(cb));
    }
    
    /**
     * 试玩账号登录
     */
    public void trialAccount(final Context context, final ResultCallback callback) {
        // Guest login keyed by the device ID that addCommonParams fills in. deviceType is already
        // "1" there, so the extra put leaves the value unchanged.
        Bundle bundle = new Bundle();
        addCommonParams(bundle);
        bundle.putString("deviceType", "1");
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_TRY_URL, bundle, createCallback(callback));
    }
    
    /**
     * 试玩账号登录（指定设备号）
     */
    public void trialAccount(final Context context, final String deviceId, final ResultCallback callback) {
        Bundle bundle = new Bundle();
        addCommonParams(bundle);
        // A non-empty deviceId replaces the one from addCommonParams; this works only because it
        // is put afterwards. A null or empty deviceId keeps the device's own ID.
        if (!TextUtils.isEmpty(deviceId)) {
            bundle.putString("deviceId", deviceId);
        }
        bundle.putString("deviceType", "1");
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_TRY_URL, bundle, createCallback(callback));
    }
    
    /**
     * 老用户账号登录
     */
    public void login(final String uname, String pwd, final ResultCallback cb) {
        
        final String mpwd = PelriTecUtils.md5(pwd);
        
        // Login sends just the name and the password digest with the common parameters.
        // createCallback then lets PelriTecConfig.user take in the response before cb runs.
        Bundle bundle = new Bundle();
        bundle.putString("uname", uname);
        bundle.putString("password", mpwd);
        addCommonParams(bundle);
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_LOGIN_URL, bundle, createCallback(cb));
    }
    
    /**
     * 老用户登出
     */
    public void logout(final ResultCallback callback) {
        // Works like createCallback, except user.update receives an extra true argument.
        Bundle bundle = new Bundle();
        addCommonParams(bundle);
        PelriTecUtils.addVerisonInfo(bundle);
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_LOGOUT_URL, bundle, new ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                PelriTecConfig.user.update(dataJson, true);
                if (callback != null) callback.onResult(dataJson.getResult());
            }
        });
    }
    
    /**
     * 用户中心注销，与logout相同的请求
     */
    public void logoutUser(final Context c, final ResultCallback callback) {
        // Ignores the Context and sends exactly the logout request.
        logout(callback);
    }
    
    /**
     * 游客绑定、普通登录用户发送手机动态码
     * @param type 类型:1普通登录手机号码或未绑定游客手机号码；2忘记密码手机验证码；3解绑手机
     */
    public void sendAuthCode(final Context context, final String userInfo, int type, final ResultCallback callback) {
        // The type picks the endpoint and fields. 3 sends mobile and uid to the unbind-code URL. 2
        // sends the account name to the reset-password SMS URL. 1 keeps the default URL with
        // mobile and uid. Any other value posts only the common parameters to the default URL.
        String action = PelriTecConstant.LY_SENDAUTHCODE_URL;
        Bundle bundle = new Bundle();
        if (3 == type) {
            bundle.putString("mobile", userInfo);
            bundle.putString("uid", PelriTecConfig.user.getUid());
            action = PelriTecConstant.LY_SENUNBINDCODE_URL;
        } else if (2 == type) {
            bundle.putString("uname", userInfo);
            action = PelriTecConstant.LY_SENDRESTPWDSMS_URL;
        } else if (1 == type) {
            bundle.putString("mobile", userInfo);
            bundle.putString("uid", PelriTecConfig.user.getUid());
        }
        
        addCommonParams(bundle);
        
        new PelriTecHttpClient().postAsync(action, bundle, new ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                // Only reports the result; the user object is not touched here.
                if (callback != null) callback.onResult(dataJson.getResult());
            }
        });
    }
    
    /**
     * 普通登录用户解绑手机
     */
    public void unBindPhone(final Context c, final String mobile, final String authCode, final ResultCallback cb) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("smscode", authCode);
        addCommonParams(bundle);
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_MOBILEUNBIND_URL, bundle, new PelriTecDelegate.ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                if (cb != null) cb.onResult(dataJson.getResult());
            }
        });
    }
    
    /**
     * 普通登录用户或游客绑定手机号
     */
    public void bindPhoneSigner(final Context c, final String mobile, String authCode, final ResultCallback cb) {
        // Clearing vtoken first stops bindMobile from attaching an earlier verification token, so
        // a logged-in user binds with the SMS code alone. The mobile is passed as phone with an
        // empty uname, so no uname field is sent.
        PelriTecConfig.user.setvToken("");  
        bindMobile(mobile,"", authCode, null, cb);
    }
    
    /**
     * 游客绑定 
     */
    public void bindPhoneGuest(final Context c,final String phone, final String authCode,
                               final String password,final ResultCallback cb) {
    	// A guest binds by sending the phone under uname together with a password. vtoken is left
    	// as it is, so one stored by an earlier verVerCode call is included.
    	bindMobile(null, phone, authCode, password, cb);
    }
    
    /***
     * 绑定手机正常手机 phone 游客 uname
     * @param phone
     * @param uname
     * @param authCode
     * @param password
     * @param cb
     */
    private void bindMobile(final String phone, final String uname,final String authCode,
    		final String password,final ResultCallback cb){
    	Bundle bundle = new Bundle();
    	// Each optional field is added only when non-empty, so the two callers produce different
    	// requests. A member sends phone and smscode; a guest sends uname, smscode and the hashed
    	// password. Either one also sends vtoken when one is held.
    	if(!PelriTecUtils.isNullOrEmpty(PelriTecConfig.user.getvToken())){
    		bundle.putString("vtoken", PelriTecConfig.user.getvToken());
    	}
    	if(!PelriTecUtils.isNullOrEmpty(uname)){
            bundle.putString("uname", uname);
        }
        bundle.putString("smscode", authCode);
        if(!PelriTecUtils.isNullOrEmpty(password)){
            bundle.putString("password", PelriTecUtils.md5(password));
        }
        if(!PelriTecUtils.isNullOrEmpty(phone)){
        	bundle.putString("phone", phone);
        }
        
        addCommonParams(bundle);
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_MOBILEBIND_URL, bundle, new ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                if (cb != null) {
                	cb.onResult(dataJson.getResult());
                }
            }
        });
    }
    
    /**
     * 修改密码 (普通用户忘记密码时重设) 
     * @param c
     * @param account
     */
    public void forgetResetPwd(final Context c, final String account, String authCode, String pwd, final ResultCallback cb) {
        
        Bundle bundle = new Bundle();
        // The reset is authorised by the vtoken stored by verVerCode, sent under the key token. It
        // is put after addCommonParams, so it replaces any session token added there.
        bundle.putString("password", PelriTecUtils.md5(pwd));
        addCommonParams(bundle);
        bundle.putString("token", PelriTecConfig.user.getvToken());
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_RESETPWDBYCODE_URL, bundle, new PelriTecDelegate.ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                if (cb != null) cb.onResult(dataJson.getResult());
            }
        });
    }
    
    /**
     * 修改密码 （普通用户修改密码）
     * @param c
     */
    public void reSetPwd(final Context c, final String oldpwd, String newpwd,
            final ResultCallback cb) {
        
        Bundle bundle = new Bundle();
        addCommonParams(bundle);
        // Both the old and the new password go out as MD5 digests.
        bundle.putString("oldpwd", PelriTecUtils.md5(oldpwd));
        bundle.putString("newpwd", PelriTecUtils.md5(newpwd));
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_RESETPWDBYOLD_URL, bundle, new PelriTecDelegate.ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                if (cb != null) cb.onResult(dataJson.getResult());
            }
        });
    }
    
    /**
     * 验证验证码
     * @param c
     * @param type 1普通用户手机验证码校验；2权限更改的手机验证码校验
     */
    public void verVerCode(final Context c,final String userInfo,final String smsCode,
                           final int type,final ResultCallback cb){
        // Any type other than 1 or 2 sends nothing and never calls cb.
        if(type == 1 || type == 2){
            final Bundle bundle = new Bundle();
            bundle.putString("smscode",smsCode);
            addCommonParams(bundle);
            String action = PelriTecConstant.LY_CHECKAUTHCODE_URL;
            // Type 1 posts the phone, with the current session token as vtoken, to the visitor SMS
            // check URL. Type 2 posts the account name to the general check URL.
            if(type == 1){
                bundle.putString("vtoken", PelriTecConfig.user.getToken());
                bundle.putString("phone",userInfo);
                action = PelriTecConstant.LY_CHECKVISITORSMS_URL;
            }else {
                bundle.putString("uname", userInfo);
            }
            new PelriTecHttpClient().postAsync(action, bundle, 
                    new ResponseListener() {
                        @Override
                        public void onComplete(PelriTecResponseJson responseJson) {
                            PelriTecDataJson dataJson = new PelriTecDataJson()
                            .init(responseJson.bodyString());
                            // The returned token is stored as vtoken whatever the outcome, and
                            // bindMobile and forgetResetPwd send it later. On failure getString
                            // yields an empty string, which clears any earlier value.
                            PelriTecConfig.user.setvToken(dataJson.getString("token"));
                            
                            if (cb != null) cb.onResult(dataJson.getResult());
                        }
            });
        }
    }

    /**
     * 实名认证
     * @param cnname
     * @param cardnum
     */
    public void setIdentifyCard(final String cnname, String cardnum, final ResultCallback cb) {
        Bundle bundle = new Bundle();
        // Real-name data is sent exactly as given, with no hashing.
        bundle.putString("cnname", cnname);
        bundle.putString("cardnum", cardnum);
        addCommonParams(bundle);
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_SETIDENTIFYCARD_URL, bundle, 
                new ResponseListener() {
                        @Override
                        public void onComplete(PelriTecResponseJson responseJson) {
                            PelriTecDataJson dataJson = new PelriTecDataJson()
                            .init(responseJson.bodyString());
                            if (cb != null) cb.onResult(dataJson.getResult());
                        }
                    });
    }

    /**
     * 获取平台用户信息(余额) 
     */
    public void userInfo(final ResultCallback cb){
        Bundle bundle = new Bundle();
        // addCommonParams puts the same token again when it is non-empty, so the value sent is the
        // same either way.
        bundle.putString("token", PelriTecConfig.user.getToken());
        bundle.putString("uid", PelriTecConfig.user.getUid());
        addCommonParams(bundle);
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_ACCOUNTINFO_URL, bundle, new ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                
                // The balance travels as a string in a separate Bundle. It is empty when the
                // request failed or the field is missing.
                Bundle balanceData = new Bundle();
                balanceData.putString("balance", dataJson.getString("balance"));
                if (cb != null) cb.onResult(dataJson.getResult(), balanceData);
            }
        });
    }
    
    /**
     * 获取用户信息
     */
    public void getAccountInfo(final ResultCallback cb) {
        Bundle bundle = new Bundle();
        addCommonParams(bundle);
        PelriTecUtils.addVerisonInfo(bundle);
        
        // Refreshes PelriTecConfig.user through createCallback.
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_USERINFO_URL, bundle, createCallback(cb));
    }
    
    /**
     * 获得用户限制信息
     */
    public void userLimit(final ResultCallback cb) {
        Bundle bundle = new Bundle();
        addCommonParams(bundle);
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_REGLIMIT_URL, bundle, new ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                PelriTecResult result = dataJson.getResult();
                // Limits are stored only on success, so a failed call leaves the earlier limits in
                // place.
                if (result.isOK()) {
                    PelriTecConfig.user.getUserLimit().setNameLimit(dataJson.getString("username"));
                    PelriTecConfig.user.getUserLimit().setPwdLimit(dataJson.getString("password"));
                }
                if (cb != null) cb.onResult(dataJson.getResult());
            }
        });
    }

    /**
     * 下单，成功时回传平台订单号和支付参数
     */
    public void getOrder(final String payChannel, final String channelId, final String orderType,
            final PelriTecPayInfo info, final ResultCallback cb) {
        Bundle bundle = new Bundle();
        // partner, product and serverId come from static globals in PelriTecConfig and SGVar,
        // which must hold values before an order is placed.
        bundle.putString("partner", PelriTecConfig.partner);
        bundle.putString("orderType", orderType);
        bundle.putString("payChannel", payChannel);
        bundle.putString("channelId", channelId);
        bundle.putString("ext", info.getCallbackInfo());
        // The currency code and coinPay are fixed. amount and quantity both carry info.getMoney(),
        // so a value of 600 sends amount=600 and quantity=600.
        bundle.putString("currency", "11");
        bundle.putString("product", "game_" + PelriTecConfig.gameId);
        bundle.putString("orderId", info.getOrderId());
        bundle.putInt("amount", info.getMoney());
        bundle.putInt("coinPay", 0);
        bundle.putInt("quantity", info.getMoney());
        bundle.putString("serverId", SGVar.serverId);
        bundle.putString("notify", info.getCallbackUrl());
        bundle.putString("return", info.getReturnUrl());
        // When an earlier getOrder succeeded, its platform order ID, kept in
        // PelriTecPayActivity.mLastLyOrderId, is sent as lyOrderId.
        if (!PelriTecUtils.isNullOrEmpty(PelriTecPayActivity.mLastLyOrderId)) {
            bundle.putString("lyOrderId", PelriTecPayActivity.mLastLyOrderId);
        }
        if (!PelriTecUtils.isNullOrEmpty(info.getGoodsId())) {
            bundle.putString("goodsId", info.getGoodsId());
        }
        bundle.putString("goodsName", info.getGoodsName());
        addCommonParams(bundle);
        
        new PelriTecHttpClient().postAsync(PelriTecConstant.LY_GETORDER_URL, bundle, new ResponseListener() {
            @Override
            public void onComplete(PelriTecResponseJson responseJson) {
                PelriTecDataJson dataJson = new PelriTecDataJson().init(responseJson.bodyString());
                
                Bundle orderData = new Bundle();
                // Only on success is the order ID remembered for the next request and copied, with
                // payParam, into orderData. On failure the callback receives an empty Bundle.
                if (dataJson.getResult().isOK()) {
                    PelriTecPayActivity.mLastLyOrderId = dataJson.getString("orderId");
                    orderData.putString("orderId", dataJson.getString("orderId"));
                    orderData.putString("payParam", dataJson.getString("payParam"));
                }
                if (cb != null) cb.onResult(dataJson.getResult(), orderData);
            }
        });
    }
}
