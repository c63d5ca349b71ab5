/*
 * Static fields shared across the SDK, read and written directly.
 */
package com.pelritec.sdk.model;

/**
 * Process-wide SDK state. The settings are copied in by PelriTecGameSDK.init; user is the one
 * logged-in user object, never replaced.
 */
public class PelriTecConfig {

    /**
     * Null until init copies the settings in.
     */
    public static String gameId;
    public static String signKey;
    public static String partner;
    public static String channel;
    public static String advertiseId;
    public static String advertise_Child_Id;

    public static boolean isSupportLogout = true;
    /**
     * These flags start as false; only isSupportLogout starts as true.
     */
    public static boolean isCanChangeAccount;
    public static boolean isInit;
    public static boolean isLogin;
    /**
     * Kept set through onPause, so onResume can restore the float button.
     */
    public static boolean isShowFloat;

    public static PelriTecUser user = new PelriTecUser();
}
