/*
 * Reports whether overlay drawing may be used: false when the static switch is off, true below
 * Android 6.0, which has no runtime overlay grant, and otherwise the system's current grant for
 * this app.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PelriTecFloatUtils {
    private static boolean floatEnabled = true;

    public static boolean getFloatState(Context context) {
        if (!floatEnabled) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
