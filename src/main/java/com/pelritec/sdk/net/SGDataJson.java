/*
 * Narrows the return type of init to SGDataJson, so calls chain without casts.
 */
package com.pelritec.sdk.net;

import com.pelritec.game.SGFrameDataJson;

import org.json.JSONObject;

/**
 * A framework server answer: errno, errmsg and the "data" object.
 */
public class SGDataJson extends SGFrameDataJson {

    @Override
    public SGDataJson init(String body, boolean hasData) {
        super.init(body, hasData);
        return this;
    }

    public SGDataJson init(String body) {
        return init(body, true);
    }

    public double getDouble(String id, double defaultValue) {
        JSONObject jo = infoJO();
        // Gives the default when infoJO() is null or the value is missing or not numeric; the
        // string "12.5" gives 12.5.
        return jo == null ? defaultValue : jo.optDouble(id, defaultValue);
    }
}
