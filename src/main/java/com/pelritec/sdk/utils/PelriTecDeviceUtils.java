/*
 * Inherits the SGDeviceUtils statics unchanged and adds one check that reads only android.os.Build
 * fields.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.os.Build;

/**
 * The SDK's name for the device helpers of SGDeviceUtils, plus the emulator check of the pay screen.
 */
public class PelriTecDeviceUtils extends SGDeviceUtils {

    /**
     * True on the usual emulator builds (generic fingerprints, SDK models, Genymotion).
     */
    public static boolean isEmulator(Context context) {
        // Any one match is enough, but the brand and device test needs both to start with
        // "generic". For example, a HARDWARE value of "ranchu" alone returns true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
