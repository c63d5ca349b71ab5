/*
 * General helpers: bundle version info, UTF-8 Base64 conversion through SGBase64, class lookup by
 * name, float comparison within a tolerance, app name, package and version lookups, a dashless
 * UUID, MD5 hex digests, a seconds timestamp and one modal progress spinner. initStaticInfo fills
 * the static name, version and package fields. Until it runs, getGameName(Context) and
 * getGameVersion(Context) query the package manager on every call and getGamePkgName returns
 * empty. The spinner is a static singleton, so showing one dismisses any spinner already up.
 */
package com.pelritec.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

@SuppressLint({"DefaultLocale", "NewApi"})
public class SGUtils
{
    static Context spinnerContext;
    // Set by enableDebug and read by isEnableDebug.
    protected static boolean debugEnabled = false;
    private static String gameName = "";
    private static String gamePkgName = "";
    private static String gameVersion = "";

    private static ProgressDialog spinner = null;

    public static void addVerisonInfo(Bundle bundle)
    {
        // The version is a fixed literal here, apart from the constant that PelriTecUtils sends
        // under the same key.
        bundle.putString("sdkVersion", "1.5.9");
        bundle.putString("sdk_platform", "Android");
    }

    public static String base64Decode(String encoded)
    {
        String str;
        try
        {
            // A decode failure gives the empty string, not null.
            str = new String(SGBase64.decode(encoded), "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public static String base64Encode(String text)
    {
        String str = "";
        try
        {
            // UTF-8 support is guaranteed by Java, so the empty-string fallback is not reached in
            // practice.
            str = SGBase64.encodeBytes(text.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    public static Class<?> classFrom(String className)
    {
        Class<?> clazz;
        try
        {
            // An unknown name gives null after the stack trace is printed, so callers must check
            // it before use.
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            clazz = null;
        }
        return clazz;
    }

    public static void enableDebug(boolean enabled)
    {
        debugEnabled = enabled;
    }

    public static boolean floatEqual(float f1, float f2)
    {
        // The default tolerance is one millionth, e.g. 0.1f and 0.1000005f differ by about 5e-7
        // and count as equal.
        return floatEqual(f1, f2, 1.0E-06D);
    }

    public static boolean floatEqual(float f1, float f2, double epsilon)
    {
        boolean equal = false;
        // A difference at or beyond epsilon in either direction gives false and one strictly
        // inside gives true; a NaN argument fails both tests and stays false.
        if (f1 - f2 >= epsilon || f1 - f2 <= -epsilon)
        {
            equal = false;
        }
        else if (f1 - f2 < epsilon || f1 - f2 > -epsilon)
        {
            equal = true;
        }
        return equal;
    }

    public static String getDeviceModel()
    {
        return Build.MODEL;
    }

    public static String getGameName()
    {
        return gameName;
    }

    public static String getGameName(Context context)
    {
        // The label is returned without being stored, so each call repeats the lookup until
        // initStaticInfo sets gameName; a failed lookup gives the empty string.
        if (isNullOrEmpty(gameName))
        {
            String str = "";
            try
            {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                str = (String)packageManager.getApplicationLabel(applicationInfo);
            }
            catch (Exception e)
            {

            }
            return str;
        }
        return gameName;
    }

    public static String getGamePkgName()
    {
        return gamePkgName;
    }

    public static String getGameVersion(Context context)
    {
        // With no cached version and a null context, this falls through and returns the cached
        // field, which is then empty.
        if (isNullOrEmpty(gameVersion) && context != null)
        {
            String str = "";
            try
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                str = packageInfo.versionName;
            }
            catch (Exception e)
            {
            }
            return str;
        }
        return gameVersion;
    }

    public static String getOSVersion()
    {
        return System.getProperty("os.version");
    }

    public static String getUUID()
    {
        String str = UUID.randomUUID().toString();

        // Joins the five hyphen-separated groups of the 36-character UUID by skipping positions 8,
        // 13, 18 and 23, where the hyphens sit, leaving 32 hex characters.
        return str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str
                .substring(24);
    }

    public static void hideSpinner()
    {
        if (spinner != null)
        {
            spinner.dismiss();
            spinner = null;
        }
    }

    public static void initStaticInfo(Context context)
    {
        // The getters run while the fields may still be empty, so they perform the package manager
        // lookups and their results become the cached values.
        gameVersion = getGameVersion(context);
        gameName = getGameName(context);
        // The context must be non-null here, because getPackageName is called on it directly.
        gamePkgName = context.getPackageName();
        // Its return value is not kept here.
        SGDeviceUtils.getOpenUDID(context);
    }

    public static boolean isEnableDebug()
    {
        return debugEnabled;
    }

    public static boolean isNullOrEmpty(String str)
    {
        if (str == null)
            return true;
        return str.equalsIgnoreCase("");
    }

    public static boolean isZero(float value)
    {
        // Uses the same one-millionth tolerance, so any value in the open range (-1e-6, 1e-6)
        // counts as zero.
        return floatEqual(value, 0.0F, 1.0E-06D);
    }

    public static String md5(String source)
    {
        // Lowercase, as the servers' signatures and the stored keys expect
        return md5(source, false);
    }

    public static String md5(String source, boolean upperCase)
    {

        // Stays null if hashing throws; otherwise it becomes the 32-digit hex string built below,
        // by the same masking as PelriTecUtils.md5.
        String str = null;
        int i;
        try
        {
            StringBuffer buffer = new StringBuffer(32);
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("utf-8"));
            i = 0;
            while (true)
            {
                if (i >= digest.length)
                {
                    str = buffer.toString();
                    break;
                }
                // The case conversions use the default locale, which the class-level DefaultLocale
                // suppression covers; the hex digits 0-9 and a-f convert the same in either case.
                if (upperCase)
                    buffer.append(Integer.toHexString(0x100 | 0xFF & digest[i]).toUpperCase().substring(1, 3));
                else
                    buffer.append(Integer.toHexString(0x100 | 0xFF & digest[i]).toLowerCase().substring(1, 3));
                i += 1;
            }
        }
        catch (Exception e)
        {
        }
        return str;
    }

    public static void showSpinner(Context context)
    {
        if (context != null)
        {
            // An earlier spinner is dismissed first so the static field holds only one.
            hideSpinner();
            // Records the context of the latest spinner; a null context shows nothing and leaves
            // any current spinner up.
            spinnerContext = context;
            spinner = new ProgressDialog(context);
            // Only outside touches are blocked; cancelling with the back key keeps the dialog
            // default.
            spinner.setCanceledOnTouchOutside(false);
            // The feature must be requested before show creates the dialog content.
            spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            spinner.show();
        }
    }

    public static String timestamp()
    {
        // The same truncated seconds timestamp as PelriTecUtils.timestamp.
        return Long.valueOf(System.currentTimeMillis() / 1000L).toString();
    }
}
