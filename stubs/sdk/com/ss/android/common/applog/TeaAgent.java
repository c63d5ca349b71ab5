// Stand-in for the TouTiao (ByteDance) analytics com.ss.android.common.applog.TeaAgent
// (not served by any registry). It records what it is given: the config and a list of
// "onResume"/"onPause" calls that a test can read.
package com.ss.android.common.applog;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeaAgent {

    public static volatile TeaConfig config;
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    /**
     * Only appends to events; TeaAgent itself reports these sessions for analytics.
     */
    public static void onResume(Context context) {
        events.add("onResume");
    }

    public static void onPause(Context context) {
        events.add("onPause");
    }
}
