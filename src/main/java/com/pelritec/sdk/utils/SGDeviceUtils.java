/*
 * Static helpers that read device and network facts and turn every failure into an empty value.
 * Only the install id is cached, in a static field and in preferences, so after the first
 * successful call it stays the same for the life of the install.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts sent with the framework's requests. Nothing throws: what can't be read is "" (false).
 */
public class SGDeviceUtils
{
    /**
     * Null until getOpenUDID first succeeds; a call with a null context before that does not fill
     * it.
     */
    private static String openUDID = null;

    // the first non-loopback address of the wanted family, "" if there is none
    public static String getIPAddress(boolean useIPv4)
    {
        try
        {
            // Walks every interface and address in the order the system gives them, and the first
            // match wins.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress addr : Collections.list(intf.getInetAddresses()))
                {
                    if (addr.isLoopbackAddress())
                        continue;
                    String host = addr.getHostAddress();
                    // An address is treated as IPv6 when its text contains a colon.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4)
                        return host;
                    if (!useIPv4 && !isIPv4)
                    {
                        int zone = host.indexOf('%');
                        // Strips the zone suffix and upper-cases the rest, so "fe80::1%wlan0"
                        // gives "FE80::1".
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        // Reached both when no address matches and after an exception.
        return "";
    }

    // A stable id of this install: ANDROID_ID, or a random id when there is none, kept in the preferences.
    // With a null context it gives the id already known, or "".
    public static String getOpenUDID(Context context)
    {
        if (openUDID != null)
            return openUDID;
        if (context == null)
            return "";
        try
        {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
            String id = prefs.getString("openudid", "");
            // The stored id comes first, so ANDROID_ID is read only when nothing is stored yet.
            if (SGUtils.isNullOrEmpty(id))
            {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // A missing ANDROID_ID, or that one fixed value, is replaced by a random UUID with
                // its dashes removed, which leaves 32 hex characters.
                if (SGUtils.isNullOrEmpty(id) || "9774d56d682e549c".equals(id))
                    id = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is on disk before it is returned.
                prefs.edit().putString("openudid", id).commit();
            }
            openUDID = id;
            return id;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getDeviceModel()
    {
        return Build.MODEL;
    }

    public static String getDeviceVersion()
    {
        return Build.VERSION.RELEASE;
    }

    // the hardware address of wlan0, "" if it can't be read
    public static String getMACAddress(Context context)
    {
        try
        {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing interface and a null address both give "".
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null)
                return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac)
            {
                if (sb.length() > 0)
                    sb.append(':');
                // %02X prints each byte as two upper-case hex digits and treats negative bytes as
                // unsigned, so the byte -1 gives "FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getWifiSSID(Context context)
    {
        WifiInfo info = getWifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null)
            return "";
        // Strips the quotes the system puts around a readable SSID; the length check keeps a lone
        // quote character from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
            ssid = ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    public static String getWifiBSSID(Context context)
    {
        WifiInfo info = getWifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        // "" when there is no connection info or no BSSID.
        return bssid == null ? "" : bssid;
    }

    private static WifiInfo getWifiInfo(Context context)
    {
        if (context == null)
            return null;
        try
        {
            // The service is taken from the application context, not from the context passed in.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // the IMEI; "" without the permission (never granted to apps from Android 10 on)
    @SuppressWarnings("deprecation")
    public static String getLocalDeviceId(Context context)
    {
        if (context == null)
            return "";
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // "" also when the manager is absent or the id is null.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static boolean isAppInstall(Context context, String packageName)
    {
        // Null arguments give false without asking the package manager.
        if (context == null || packageName == null)
            return false;
        try
        {
            // Flags 0: the call only asks whether the package is known.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
