/*
 * Queues analytics events in a local table and uploads them in batches on a timer. Each log method
 * fills an ordered map with a func name, event fields and common user and device fields. It
 * flattens the map into a URL-encoded query string and stores it with a timestamp through
 * SGDBDataCenter. init starts two repeating tasks: one posts the oldest batch as a JSON array and
 * deletes it once accepted, the other posts a signed user and device report. The uploading flag
 * keeps at most one batch in flight, and the upload task throws if init has not stored a context.
 */
package com.pelritec.sdk.storage;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.game.SGFrameDataJson;
import com.pelritec.game.config.SGUrlConfig;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.model.SGUser;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.DCBean;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SGDataCenter {
    private ScheduledExecutorService refreshTimer;
    /**
     * Defaults that init keeps when given a batch size of zero or less, or an interval under 1000
     * ms.
     */
    int batchSize = 10;
    /**
     * Set when a batch is posted and cleared only in UploadResultDelegate.onComplete. Until the
     * server answers, no new batch is read.
     */
    boolean uploading = false;
    private int intervalMillis = 30000;
    Context mContext;

    private SGDataCenter() {}

    /**
     * shutdown lets a run already in progress finish but starts no further runs.
     */
    public void stopPost(){
        if(refreshTimer != null)
            refreshTimer.shutdown();
    }

    private static class SGDataCenterHolder {
        private final static SGDataCenter instance = new SGDataCenter();
    }

    public static SGDataCenter getInstance() {
        return SGDataCenterHolder.instance;
    }

    /**
     * Example: batchSize 0 and intervalMillis 500 keep both defaults, giving 10 entries every
     * 30000 ms. Values of 20 and 60000 replace them.
     */
    public void init(Context context, int batchSize, final int intervalMillis) {
        this.batchSize = batchSize <= 0 ? this.batchSize : batchSize;
        this.intervalMillis = intervalMillis < 1000 ? this.intervalMillis : intervalMillis;
        init(context);

        // A second init replaces the schedule, so stopPost always reaches the one that runs
        stopPost();
        // Two threads let the upload and report tasks run at the same moment instead of queuing
        // behind each other.
        ScheduledExecutorService scheduExec = refreshTimer = Executors.newScheduledThreadPool(2);

        // Posts a batch of cached log entries; they are deleted once the server accepts them
        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    throw new RuntimeException("MEDBDataCenter has not been inited,Context is null");
                }
                // Skips this run while a batch still awaits its answer, so the same rows are not
                // posted twice.
                if (uploading) return;
                final DCBean[] beans = SGDBDataCenter.getInstance(mContext).queryRecent(SGDataCenter.this.batchSize);
                // Nothing is posted when the table is empty or the read failed and returned null.
                if(beans == null || beans.length == 0) return;
                uploading = true;
                JSONArray array = new JSONArray();
                for(DCBean bean : beans) {
                    // Only each entry's info query string is sent. The ids stay with the beans for
                    // the later delete.
                    array.put(bean.getInfo());
                }
                Bundle bundle = new Bundle();
                bundle.putString("data", array.toString());
                SGHttpClient client = new SGHttpClient();
                SGUrlConfig.prepare();
                // The same beans go to the delegate, so exactly the rows that were posted are the
                // ones deleted.
                client.postAsync(SGUrlConfig.getDataCenterUrl(), bundle, new UploadResultDelegate(SGDataCenter.this, beans));
            }
        };

        // Posts a signed report of the current user and device
        Runnable reportTask = new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("game", SGVar.productId);
                params.put("uid", SGVar.meUser.getUid());
                params.put("adChannelId", SGVar.advertiseId);
                params.put("adChannelChildId", SGVar.adChannelChildId);
                params.put("platform", SGVar.channel.toLowerCase(Locale.ENGLISH));
                params.put("deviceId", SGDeviceUtils.getOpenUDID(mContext));
                // The LinkedHashMap keeps insertion order, so the JSON text, and the sign made
                // from it, always list the keys in this order.
                JSONObject object = new JSONObject(params);
                Bundle bundle = new Bundle();
                bundle.putString("data", object.toString());
                // sign is the MD5 of the exact JSON text with a fixed suffix appended. Any change
                // in values or key order gives a different sign.
                bundle.putString("sign", SGUtils.md5(object.toString() + "SIGN_SALT_PLACEHOLDER"));
                // No report is sent while the user's uid is the empty string.
                if (!SGVar.meUser.getUid().equals("")) {
                    new SGHttpClient().postAsync(SGUrlConfig.deviceReportUrl, bundle, new IgnoredResultDelegate(SGDataCenter.this));
                }
            }
        };

        // Upload runs at once and the report after 5000 ms. Both then repeat every intervalMillis,
        // counted from each run's start.
        scheduExec.scheduleAtFixedRate(uploadTask, 0, this.intervalMillis, TimeUnit.MILLISECONDS);
        scheduExec.scheduleAtFixedRate(reportTask,1000*5, this.intervalMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * The context is assigned before the null check, so a null call leaves mContext null and
     * throws NullPointerException.
     */
    public void init(Context context) {
        this.mContext = context;
        if(this.mContext == null) throw new NullPointerException("Context can not be null");
    }

    /**
     * Every field is read at the moment the event is logged, so each entry records the user,
     * server and device of that moment.
     */
    private static void putCommonParams(Context context, LinkedHashMap<String, Object> params) {
        SGUser user = SGVar.meUser;
        String timestamp = SGUtils.timestamp();
        params.put("adChannelChildId", SGVar.adChannelChildId);
        params.put("adChannelId", SGVar.advertiseId);
        params.put("game", SGVar.productId);
        params.put("serverId", SGVar.serverId);
        params.put("timestamp", timestamp);
        params.put("uid", user.getUid());
        params.put("uname", user.getThirdPartyUserName());
        params.put("sdk_platform", "Android");
        // When channel equals "mengbao", partner is sent instead of the lowercased channel.
        params.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
        params.put("ip", SGDeviceUtils.getIPAddress(true));
        params.put("deviceId", SGDeviceUtils.getOpenUDID(context));
        params.put("deviceType", "1");
        params.put("deviceModel", SGDeviceUtils.getDeviceModel());
        params.put("macAddress", SGDeviceUtils.getMACAddress(context));
        params.put("osVersion", SGDeviceUtils.getDeviceVersion());
        params.put("sdkVersion", "1.5.9");
        params.put("gameVersion", SGUtils.getGameVersion(context));
        params.put("wifiSsid", SGDeviceUtils.getWifiSSID(context));
        params.put("bundleId", SGUtils.getGamePkgName());
        params.put("wifiBssid", SGDeviceUtils.getWifiBSSID(context));
        params.put("imei", SGDeviceUtils.getLocalDeviceId(context));
        params.put("roleId", user.getRoleGameUid());
        params.put("serverName", SGVar.serverName);
        // Sends whether a fixed package is installed on the device.
        params.put("pay_tencent", SGDeviceUtils.isAppInstall(context, "com.tencent.unipay"));
    }

    /**
     * Builds func=...&key=value&..., with func first wherever it sits in the map and the rest in
     * insertion order. Values are URL-encoded as UTF-8 and a null value becomes empty; keys are
     * not encoded. Example: {game=7, func=logActive, uid=null} gives func=logActive&game=7&uid=.
     */
    private static String buildQueryString(LinkedHashMap<String, Object> params) {
        if(params.isEmpty() || params.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        String key = null, value = null;

        try {
            value = String.valueOf(params.get("func"));
            sb.append("func=").append(URLEncoder.encode(value, "UTF-8")).append("&");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Removing func keeps it from being written a second time in the loop. This also changes
        // the caller's map.
        params.remove("func");

        for(Iterator<String> it=params.keySet().iterator(); it.hasNext();) {
            try {
                key = it.next();
                value = params.get(key) == null ? null : String.valueOf(params.get(key));
                sb.append(key).append("=").append(URLEncoder.encode(null == value ? "" : value, "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Drops the trailing &. Since func is always written first, sb is never empty at this
        // point.
        return sb.substring(0, sb.length()-1);
    }

    public void logActive(Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("func", "logActive");
        // The common fields use the stored mContext. The passed context is used only to reach the
        // database.
        putCommonParams(mContext, params);
        String timestamp = SGUtils.timestamp();
        // The bean gets its own timestamp read, separate from the one inside the query string.
        DCBean bean = new DCBean(timestamp, buildQueryString(params));
        SGDBDataCenter.getInstance(context).add(bean);
    }

    public void errLog(Context context, String errLog) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("func", "errLog");
        params.put("exception", errLog);
        putCommonParams(mContext, params);
        String timestamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timestamp, buildQueryString(params));
        SGDBDataCenter.getInstance(context).add(bean);
    }

    public void initServer(Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("func", "initServer");
        putCommonParams(mContext, params);
        String timestamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timestamp, buildQueryString(params));
        SGDBDataCenter.getInstance(context).add(bean);
    }

    /**
     * Builds the common fields inline rather than through putCommonParams, so serverId, roleId and
     * serverName come from params, not SGVar. A key missing from params yields null, which is sent
     * as an empty value.
     */
    public void logRoleCreate(Context context, Map<String, String> params) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("func", "logRoleCreate");
        Context mContext = this.mContext;
        SGUser user = SGVar.meUser;
        String timestamp = SGUtils.timestamp();
        mParams.put("adChannelChildId", SGVar.adChannelChildId);
        mParams.put("adChannelId", SGVar.advertiseId);
        mParams.put("game", SGVar.productId);
        mParams.put("serverId", params.get("serverId"));
        mParams.put("timestamp", timestamp);
        mParams.put("uid", user.getUid());
        mParams.put("uname", user.getThirdPartyUserName());
        mParams.put("sdk_platform", "Android");
        mParams.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
        mParams.put("ip", SGDeviceUtils.getIPAddress(true));
        mParams.put("deviceId", SGDeviceUtils.getOpenUDID(mContext));
        mParams.put("deviceType", "1");
        mParams.put("deviceModel", SGDeviceUtils.getDeviceModel());
        mParams.put("macAddress", SGDeviceUtils.getMACAddress(mContext));
        mParams.put("osVersion", SGDeviceUtils.getDeviceVersion());
        mParams.put("sdkVersion", "1.5.9");
        mParams.put("gameVersion", SGUtils.getGameVersion(mContext));
        mParams.put("wifiSsid", SGDeviceUtils.getWifiSSID(mContext));
        mParams.put("bundleId", SGUtils.getGamePkgName());
        mParams.put("wifiBssid", SGDeviceUtils.getWifiBSSID(mContext));
        mParams.put("imei", SGDeviceUtils.getLocalDeviceId(mContext));
        mParams.put("roleId", params.get("roleId"));
        mParams.put("serverName", params.get("serverName"));
        mParams.put("pay_tencent", SGDeviceUtils.isAppInstall(mContext, "com.tencent.unipay"));

        // A fresh timestamp is read for the stored row, apart from the one placed in the query
        // string.
        String beanTimestamp = SGUtils.timestamp();
        DCBean bean = new DCBean(beanTimestamp, buildQueryString(mParams));
        SGDBDataCenter.getInstance(context).add(bean);
    }

    /**
     * Logs the same func as the overload above, but server and role fields come from SGVar through
     * putCommonParams.
     */
    public void logRoleCreate(Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("func", "logRoleCreate");
        putCommonParams(mContext, params);
        String timestamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timestamp, buildQueryString(params));
        SGDBDataCenter.getInstance(context).add(bean);
    }

    /**
     * roleName and level are put before the common fields, so they come right after func in the
     * query string.
     */
    public void logRoleUpgrade(Context context, String roleName, String level) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("func", "logRoleUpgrade");
        params.put("roleName", roleName);
        params.put("level", level);
        putCommonParams(mContext, params);
        String timestamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timestamp, buildQueryString(params));
        SGDBDataCenter.getInstance(context).add(bean);
    }

    // Deletes the posted entries once the server accepts them, and frees the next upload
    private static class UploadResultDelegate extends SGHttpRequestDelegate {
        final SGDataCenter center;
        final DCBean[] beans;

        UploadResultDelegate(SGDataCenter dataCenter, DCBean[] dCBean) {
            super();
            center=dataCenter;
            beans=dCBean;
        }

        @Override
        public void onComplete(SGResponseJson response) {
            // The raw response body is parsed, and isOK alone decides whether the batch is
            // deleted.
            SGFrameDataJson frameDataJson = new SGFrameDataJson().init(response.bodyString(), false);
            // When the answer is not OK, the rows stay in the table and are posted again by a
            // later run.
            if(frameDataJson.isOK()) {
                SGDBDataCenter.getInstance(center.mContext).delete(beans);
            }
            // Cleared whether or not the server accepted the batch, so the next timer run can read
            // a batch again.
            center.uploading = false;
        }
    }

    // The device report's answer is not read
    private static class IgnoredResultDelegate extends SGHttpRequestDelegate {
        final SGDataCenter center;

        IgnoredResultDelegate(SGDataCenter dataCenter) {
            super();
            center=dataCenter;
        }

        @Override
        public void onComplete(SGResponseJson response) {

        }
    }
}
