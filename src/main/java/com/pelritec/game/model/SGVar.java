/*
 * Plain public static fields, read and written directly across the process. Strings default to ""
 * and flags to false until init sets them, so early reads see empty text; only gameConfig and
 * snsChannelParameter start as null.
 */
package com.pelritec.game.model;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Global state of the framework, filled by SGGameProxy.initWithConfig and the server answers.
 */
public class SGVar {
	public static SGUser meUser = new SGUser();
	/** Extra parameters sent with every order (SGFrameCore.getOrder). */
	public static Bundle extBundle = new Bundle();

	public static SGGameConfig gameConfig;
	public static String location = "";
	public static String productId = "";
	public static String productName = "";
	public static String signKey = "";
	/**
	 * SCREEN_ORIENTATION_USER lets the user's rotation setting decide until a game orientation is
	 * stored.
	 */
	public static int orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
	public static boolean enableDebug = false;
	public static String dataAnaChannel = "";
	public static Bundle snsChannelParameter;
	public static boolean isSupportLogout = true;

	public static String advertiseId = "";
	public static String adChannelChildId = "";
	public static String version = "";
	public static String channel = "";
	public static String partner = "";

	public static boolean platformHasInit = false;
	public static boolean serverHasInit = false;
	public static String serverId = "";
	public static String serverName = "";
	public static String coinName = "";
}
