// Stand-in for the TouTiao (ByteDance) analytics config built by TeaConfigBuilder
// (not served by any registry). Holds what it was built with.
package com.ss.android.common.applog;

public class TeaConfig {
    public final String appName;
    public final String channel;
    public final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
