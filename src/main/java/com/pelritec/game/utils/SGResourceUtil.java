/*
 * Looks up Android resource IDs by name at runtime against the app's own package, with one public
 * getter per resource type. Every getter passes a fixed type string to getIdentifier. Lookups that
 * fail return 0 to the caller rather than throwing. When debugging is enabled, the first lookup
 * also writes one line through SGWriteLogService.
 */
package com.pelritec.game.utils;

import android.content.Context;

import com.pelritec.game.model.SGVar;

public class SGResourceUtil {

	/**
	 * The ID comes from Resources.getIdentifier, searched in the running app's package, so the
	 * name must not include the type or the package.
	 */
	private static int getIdentifier(Context context, String resType,
			String resUnitName) {
		// resourceLogged stays true once set, so this message is written at most once for the life
		// of the class.
		if (SGVar.enableDebug && !resourceLogged) {
			SGWriteLogService.getInstance().writeLog(
					"use resource util to get resource");
			resourceLogged = true;
		}
		int id = context.getResources().getIdentifier(resUnitName, resType,
				context.getPackageName());
		// getIdentifier returns 0 for an unknown name, and that 0 is still returned, so callers
		// must check it before using the ID.
		if (id <= 0) {
			flagNotFoundError(resType, resUnitName);
		}
		return id;

	}

	private static void flagNotFoundError(String resType, String resUnitName) {
		final StringBuilder builder = new StringBuilder();
		builder.append("sandglass resource ");
		builder.append(resType);
		builder.append(".");
		builder.append(resUnitName);
		builder.append(" is not defined!");
	}

	/**
	 * Each getter differs only in the resource type string it passes, e.g. getDrawable(ctx,
	 * "icon") resolves drawable "icon".
	 */
	public static int getAnim(Context context, String resUnitName) {
		String resType = "anim";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getArray(Context context, String resUnitName) {
		String resType = "array";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getColor(Context context, String resUnitName) {
		String resType = "color";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getDimen(Context context, String resUnitName) {
		String resType = "dimen";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getDrawable(Context context, String resUnitName) {
		String resType = "drawable";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getId(Context context, String resUnitName) {
		String resType = "id";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getLayout(Context context, String resUnitName) {
		String resType = "layout";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getRaw(Context context, String resUnitName) {
		String resType = "raw";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getString(Context context, String resUnitName) {
		String resType = "string";
		return getIdentifier(context, resType, resUnitName);
	}

	public static int getStyle(Context context, String resUnitName) {
		String resType = "style";
		return getIdentifier(context, resType, resUnitName);
	}

	/**
	 * Static, so the log-once behaviour is shared by all callers in the process.
	 */
	private static boolean resourceLogged = false;

	private static final String TAG = SGResourceUtil.class.getSimpleName();
}
