/*
 * Thin wrappers that forward lifecycle, setup and event reports to TeaAgent and EventUtils, each
 * guarded by one static switch that turns every call into a no-op when false. initTouTiaoSDK is
 * the setup step, Pause and Resume follow the host activity lifecycle, and the up methods report
 * level, purchase and registration events.
 */
package com.pelritec.sdk.utils;

import android.content.Context;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

public class PelriTecTouTiaoUtils {
    private static boolean touTiaoEnabled = true;

    public static void Pause(Context context) {
        if (touTiaoEnabled) {
            TeaAgent.onPause(context);
        }
    }

    public static void Resume(Context context) {
        if (touTiaoEnabled) {
            TeaAgent.onResume(context);
        }
    }

    public static void initTouTiaoSDK(Context context, String gameName, String channel, int appId) {
        if (touTiaoEnabled) {
            // The config carries the app name, channel and numeric app id, and is built from the
            // given context.
            TeaAgent.init(TeaConfigBuilder.create(context).setAppName(gameName).setChannel(channel).setAid(appId)
                    .createTeaConfig());
        }
    }

    public static void upLevel(int level) {
        if (touTiaoEnabled) {
            EventUtils.setUpdateLevel(level);
        }
    }

    public static void upMoney(String paytype, String paychannel, String currencdunit, int currencytype,
                               String productname, String paymentstatus, boolean paysuccess, int moneyaccount) {
        // All eight arguments pass through to setPurchase in the same order, with no checks or
        // conversion here.
        if (touTiaoEnabled) {
            EventUtils.setPurchase(paytype, paychannel, currencdunit, currencytype, productname, paymentstatus,
                    paysuccess, moneyaccount);
        }
    }

    public static void upRegister(String paychannel, boolean uploadsuccess) {
        if (touTiaoEnabled) {
            EventUtils.setRegister(paychannel, uploadsuccess);
        }
    }
}
