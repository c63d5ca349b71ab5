/*
 * Thin static wrappers over one private preferences file, which is fetched again on each call.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK preferences ("token", "uname").
 */
public class PelriTecSharedPUtils {
    private static final String SP_NAME = "pelritec_sdk";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, so a read right after it already sees the new
        // value in memory, but a crash before the write may lose it.
        getSp(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
