/*
 * Collects the string keys, result codes and endpoint URLs that the SDK shares across its classes,
 * all as static members of one class. Keys such as "token", "uid" or "orderId" name fields in
 * request and response data, so changing a literal here changes what is sent or looked up. Result
 * codes are ints: 1000 means success and the failure codes are negative. The endpoint URLs are
 * built once, when the class is first loaded, from two base URLs that system properties may
 * override.
 */
package com.pelritec.sdk;

public class PelriTecConstant {

    public static final String SDK_VERSIOND = "1.5.9";
    public static final String SDK_VERSION_DES = "V1.5.9 @2019-04-22 by vendor";

    public static final String SDK_AUTHOR = "vendor";

    public static final String S_EMPTY="";
    public static final String S_ERRMSG = "errmsg";
    public static final String S_ERRON = "errno";
    public static final String S_STATUS = "status";
    public static final String S_MSG = "msg";
    public static final String S_DATA = "data";
    public static final String S_TYPE = "type";
    public static final String S_LENGTH = "length";
    public static final String S_USERNAME = "username";
    /**
     * S_USER_PASS further down holds the same literal, so both constants name the same field.
     */
    public static final String S_PASSWORD = "password";

    public static final String S_TOKEN = "token";
    public static final String S_V_TOKEN = "vtoken";
    public static final String S_PAY_PARAM = "payParam";
    public static final String S_SERVER_ID = "serverId";
    public static final String S_GOODS_ID = "goodsId";
    public static final String S_AMOUNT = "amount";

    public static final String S_PLATFORM = "platform";
    public static final String S_REG_IP = "regip";
    public static final String S_GENDER = "gender";
    public static final String S_EMAIL = "email";
    public static final String S_MOBILE = "mobile";
    public static final String S_SMSCODE = "smscode";
    public static final String S_USER_NAME = "uname";
    public static final String S_USER_PASS = "password";
    public static final String S_USER_OLD_PASS = "oldpwd";
    public static final String S_USER_NEW_PASS = "newpwd";
    public static final String S_USER_ID = "uid";


    public static final String CX_SP_USERINFO = "userinfo";
    public static final String CX_SP_USERINFO_PROHIBIT_KEY = "prohibit";
    public static final String CX_SP_USERINFO_MSG_KEY = "loginmsg";

    public static final String S_NOTIFY = "notify";
    public static final String S_ORDER_ID = "orderId";
    public static final String S_TIMESTAMP = "timestamp";

    public static final String S_GAME = "game";
    /**
     * The orientation values start at 1, not 0, so zero or any other number matches neither
     * constant.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;

    /**
     * Separates the parts of a multipart POST body; the string must not occur inside any part's
     * content, or the body would be split at that point.
     */
    public static final String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
    public static final String S_SDK_VERSION = "sdkVersion";
    public static final String S_DEVICE_ID = "deviceId";
    public static final String S_GAME_VERSION = "gameVersion";

    public static final int N_HTTP_TIME_OUT = 20;         // HTTP访问的超时时间

    /**
     * 渠道信息
     */
    public static final String S_AD_CHANNEL_ID = "adChannelId";
    public static final String S_AD_CHANNEL_CHILD_ID = "adChannelChildId";

    /**
     * 注册信息
     */
    public static final String PT_REGIST_SRC_NAME = "Android";
    public static final String S_SRC = "src";
    /**
     * The registration source is sent as the string "1", while PT_REGIST_SRC_NAME above holds the
     * readable name for the same platform.
     */
    public static final String PT_REGIST_ANDROID = "1";

    public static final String S_DEVICE_TYPE = "deviceType";
    public static final String S_DEVICE_MODEL = "deviceModel";

    public static final String S_SDK_PLATFORM = "sdk_platform";


    public static final String TOUCHUAN = "goods_touchuan";

    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_AMOUNT = "goods_anmount";
    public static final String GOODS_INFO = "goods_info";
    public static final String GOODS_DESC = "goods_desc";
    public static final String IS_GO_TO_USER_CENTER = "is_go_to_user_center";
    public static final String LY_USER_LIMIT = "ly_user_limit";


    public static final String S_RETURN="return";
    public static final String S_FLAG="flag";
    public static final String S_BIND_MOBILE="phone";

    public static final String S_BALANCE="balance";

    /**
     * Success is 1000, not 0, and every failure code defined below is negative, so among these
     * codes the sign alone tells success from failure.
     */
    public static final int CODE_SUCC = 1000;

    /**
     * General, data, network and setup failures use -990000 through -990010, and the store codes
     * start a separate block at -991001.
     */
    public static final int CODE_UNKNOWN_ERR = -990000;

    public static final int CODE_DATA_NOT_JSON = -990001;
    public static final int CODE_DATA_LOST_INFO = -990002;

    public static final int CODE_UNKNOWN_HOST = -990003;
    public static final int CODE_NET_IO_ERR = -990004;
    public static final int CODE_NET_UNKNOWN_ERR = -990005;
    public static final int CODE_NET_TIMEOUT = -990006;

    public static final int CODE_SDK_NOT_INIT = -990007;
    public static final int CODE_SERVER_INIT_FAIL = -990008;
    public static final int CODE_NO_VALID_USER_LOGIN = -990009;
    public static final int CODE_ACCOUNT_PAGE_CLOSE = -990010;

    /**
     * Store failures run from -991001 to -991019 without gaps, so a new store code would take
     * -991020 to stay inside the block.
     */
    public static final int CODE_STORE_GET_ORDER_ERR = -991001;
    public static final int CODE_STORE_PAGE_CLOSE = -991002;
    public static final int CODE_STORE_USER_CANCEL = -991003;
    public static final int CODE_STORE_OTHER_IN_ACTION = -991004;
    public static final int CODE_STORE_RECEIPT_UP_FAILED = -991005;
    public static final int CODE_STORE_GOOGLEPLAY_IN_INIT = -991006;
    public static final int CODE_STORE_GOOGLEPLAY_NO_SERVICE = -991007;
    public static final int CODE_STORE_GOOGLEPLAY_KEY_EMPTY = -991008;
    public static final int CODE_STORE_GOOGLEPLAY_SKU_INVALID = -991009;
    public static final int CODE_STORE_GOOGLEPLAY_INTERUPT = -991010;
    public static final int CODE_STORE_GOOGLEPLAY_INTERUPT_LOCAL = -991011;
    public static final int CODE_STORE_MOL_ERR = -991012;
    public static final int CODE_STORE_GASH_URL_DATA_EMPTY = -991013;
    public static final int CODE_STORE_KX_TOKEN_ERROR = -991014;
    public static final int CODE_STORE_PAYPAL_ERROR = -991015;
    public static final int CODE_STORE_MOL_PAYOUT_URL_EMPTY = -991016;
    public static final int CODE_STORE_QIHOO_TOKEN_EXPIRED = -991017;
    public static final int CODE_STORE_FAIL = -991018;
    public static final int CODE_STORE_IN_PROCESS = -991019;
    /**
     * Besides its three named values, the enum has UNKNOWN and NONE as two distinct cases, so a
     * switch over it has to handle both.
     */
    public static enum SIM_TYPE {CMCC, CUCC, CTCC, UNKNOWN, NONE}

    public static final String S_WIFI_SSID = "wifiSsid";

    public static final String CHARGER_NUM = "charger_num";

    public static final String S_IS_TRIAL = "is_trial";
    public static final String S_ORDER_TYPE = "orderType";

    public static final String S_ORIGINAL_DATA = "_original_data_";


    /**
     * These two statics must stay above the LY_ fields, because static fields initialize in text
     * order; moved below, every URL would be built from null, giving strings such as "nulllogin".
     * System.getProperty is read only once, at class load, so setting "pelritec.userApiBaseUrl" or
     * "pelritec.payApiBaseUrl" later changes nothing.
     */
    private static String userApiBaseUrl = System.getProperty("pelritec.userApiBaseUrl", "https://svc.i.vendor.example/Ucapi/");
    private static String payApiBaseUrl = System.getProperty("pelritec.payApiBaseUrl", "https://api.pay.vendor.example/Pay/");
    /**
     * Each URL is the base with an endpoint name appended and no separator added, so a base must
     * end in "/": a base ending in "/Ucapi/" gives "/Ucapi/login". These fields are not final, so
     * code may reassign one at runtime, and that leaves the others and the base unchanged.
     */
    public static String LY_LOGIN_URL = userApiBaseUrl + "login";   //登录接口
    public static String LY_LOGOUT_URL = userApiBaseUrl + "logout"; //注销接口
    public static String LY_REGLIMIT_URL = userApiBaseUrl + "getUserLimit";//获取用户限制
    public static String LY_USERINFO_URL = userApiBaseUrl + "checkLogin";//验证登录接口
    public static String LY_TRY_URL = userApiBaseUrl + "visitor";     //试玩初始化接口
    public static String LY_REGIST_URL = userApiBaseUrl + "userReg"; //注册
    public static String LY_SETIDENTIFYCARD_URL = userApiBaseUrl + "setIdentifyCard";//游戏实名信息提交
    public static String LY_CHECKAUTHCODE_URL = userApiBaseUrl + "checkPhoneSms"; //验证手机验证码
    public static String LY_CHECKVISITORSMS_URL = userApiBaseUrl + "checkVisitorSms";
    public static String LY_SENDAUTHCODE_URL = userApiBaseUrl + "sendBindSms";   //获取绑定验证码
    public static String LY_SENUNBINDCODE_URL = userApiBaseUrl + "sendUnbindSms"; //获取解绑验证码
    public static String LY_SENDRESTPWDSMS_URL = userApiBaseUrl + "sendRestPwdSms";//忘记密码发送验证码
    public static String LY_RESETPWDBYCODE_URL = userApiBaseUrl + "gameForgetPwd";  //忘记密码根据验证码重置密码
    public static String LY_MOBILEBIND_URL = userApiBaseUrl + "bindPhone";     //手机绑定
    public static String LY_MOBILEUNBIND_URL = userApiBaseUrl + "unbindPhone"; //手机解绑
    public static String LY_RESETPWDBYOLD_URL = userApiBaseUrl + "updatePwdByOld";  //根据原密码修改密码

    /**
     * Payment endpoints build on the second base, so overriding one property moves only its own
     * group of URLs.
     */
    public static String LY_ACCOUNTINFO_URL = payApiBaseUrl + "getAccount";  //账户余额接口
    public static String LY_GETORDER_URL = payApiBaseUrl + "createOrder";  //游戏订单创建接口
    public static String LY_PAYINIT_URL = payApiBaseUrl + "payInit";//充值初始化接口
    public static String LY_PAYCHANNELS_URL = payApiBaseUrl + "payChannels";//支付渠道获取
    public static String LY_ZFB_QR_URL = payApiBaseUrl + "createQr";//充值二维码
}
