/*
 * Builds a record that pairs a timestamp with JSON text describing one named function call,
 * together with session, user, device and game details. The Context constructor reads the shared
 * SGVar state (product, server, advertise id, channel, current user) and the device helpers when
 * it runs. That state must be set first: SGVar.meUser and SGVar.channel are dereferenced, so
 * either being null throws out of the constructor. The other two constructors and the setters only
 * copy values.
 */
package com.pelritec.sdk.model;

import android.content.Context;

import com.pelritec.game.model.SGUser;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DCBean {
    /**
     * Stays 0 until setId is called, because no constructor assigns it.
     */
    private int id;
    private String timestamp;
    private String info;

    public DCBean() {

    }

    public DCBean(String timestamp, String info) {
        this.info = info;
        this.timestamp = timestamp;
    }

    /**
     * The timestamp field and the "timestamp" key inside info come from the same
     * SGUtils.timestamp() call, so they always match. If a put throws JSONException, the stack
     * trace is printed and both fields stay null. A NullPointerException from SGVar.meUser or
     * SGVar.channel is not caught and leaves the constructor.
     */
    public DCBean(Context context, String func) {
        JSONObject param = new JSONObject();
        SGUser meUser = SGVar.meUser;
        String timestamp = SGUtils.timestamp();
        try {
            param.put("func", func);
            param.put("game", SGVar.productId);
            param.put("serverId", SGVar.serverId);
            param.put("timestamp", timestamp);
            param.put("uid", meUser.getUid());
            param.put("uname", meUser.getName());
            param.put("sdkVersion", "1.5.9");
            param.put("sdk_platform", "Android");
            param.put("adChannelId", SGVar.advertiseId);

            // 平台参数
            param.put("platform", SGVar.channel.toLowerCase(Locale.ENGLISH));

            // 用户机型信息
            param.put("ip", SGDeviceUtils.getIPAddress(true));
            param.put("deviceId", SGDeviceUtils.getOpenUDID(context));
            param.put("deviceType", "1");
            param.put("deviceModel", SGDeviceUtils.getDeviceModel());
            param.put("macAddress", SGDeviceUtils.getMACAddress(context));
            param.put("osVersion", SGDeviceUtils.getDeviceVersion());

            // 用户游戏版本
            param.put("sdkVersion", "1.5.9");
            param.put("gameVersion", SGUtils.getGameVersion(context));
            param.put("bundleId", SGUtils.getGamePkgName());

            // Both fields are assigned only after every put succeeded, so a failure never leaves a
            // partly built JSON in info.
            this.info = param.toString();
            this.timestamp = timestamp;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
