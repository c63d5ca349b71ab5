/*
 * Keeps the server endpoint URLs as public static fields and builds the log, log-update, sign and
 * payment callback URLs. Nothing in this class assigns the endpoint fields, so each is null until
 * set elsewhere, e.g. loginMsgUrl must be set before initWithConfig posts to it. getLogUrl and
 * getCallBackUrl read SGVar, so they give meaningful results only after initWithConfig has filled
 * location, channel, partner and productId. Location "cn" picks the domestic host and any other
 * value the international one.
 */
package com.pelritec.game.config;

import com.pelritec.game.model.SGVar;

import java.util.HashMap;
import java.util.Locale;

public final class UrlConfig {
    public static String loginMsgUrl;
    public static String loginUrl;
    public static String forbiddenMsgUrl;
    public static String queryOrderUrl;
    public static String bindUrl;
    public static String verifyUrl;
    public static String platformUidUrl;
    public static String orderUrl;
    public static String payUrl;
    public static String rechargeUrl;
    public static String accountUrl;
    public static String sessionUrl;
    public static String heartbeatUrl;
    public static String updateUrl;
    public static String authUrl;
    public static String adReportUrl;
    public static String indexUrl;
    public static String mailUrl;
    public static String rankUrl;
    public static String versionUrl;
    public static String friendUrl;
    public static String platformKeyUrl;
    public static String getOrderUrl;
    public static String giftUrl;
    public static String paySwitchUrl;
    public static String reportUrl;

    public static String feedbackUrl;

    public static String shareUrl;

    public static String roleUrl;

    public static String exitUrl;

    public static String noticeUrl;

    public static String cancelOrderUrl;

    public static String accountRegistUrl;

    private static UrlConfig instance = null;

    public static String paymentNotifyUrl;

    public static UrlConfig getInstance() {

        return SingletonHolder.INSTANCE;

    }

    private static final class SingletonHolder {

        private static final UrlConfig INSTANCE = new UrlConfig();

    }

    /**
     * Not read by the URL builders, which use SGVar.location instead.
     */
    public static String location = "cn";

    public static String getLogUrl() {
        String logUrl = null;
        // The literal comes first, so a null SGVar.location picks the international host instead
        // of throwing.
        if ("cn".equals(SGVar.location)) {
            logUrl = "http://api.example/log/log";
        } else {
            logUrl = "http://intl.api.example/log/log";
        }
        return logUrl;
    }

    public static String getLogUpdateUrl() {
        return "http://api.example/log/logUpdate";
    }

    public static String getHuaweiSignUrl() {
        return "http://api.example/api/HuaweiSign";
    }

    public static String getCallBackUrl() {
        String callBackUrl = null;
        if ("cn".equals(SGVar.location)) {
            // Path is /CallBack/index/{platform}/{productId}, with platform chosen as in
            // initWithConfig; channel "ABC" with product "7" ends in "/abc/7". A null channel
            // outside the special case throws here.
            callBackUrl = "http://api.example/CallBack/index/"
                    + ("mengbao".equals(SGVar.channel) ? SGVar.partner : (SGVar.channel.toLowerCase(Locale.ENGLISH))) + "/"
                    + SGVar.productId;
        } else {
            callBackUrl = "http://intl.api.example/CallBack/index/"
                    + ("mengbao".equals(SGVar.channel) ? SGVar.partner : (SGVar.channel.toLowerCase(Locale.ENGLISH))) + "/"
                    + SGVar.productId;
        }
        return callBackUrl;
    }

    /**
     * Instance fields, reachable only through the getInstance singleton.
     */
    public String extraInfo = "";

    public HashMap<String, String> extraParams = new HashMap<String, String>();

}
