/*
 * Exposes UrlConfig's log and heartbeat URLs under data-centre names.
 */
package com.pelritec.game.config;

/**
 * URLs of the data centre: the batched event log and the periodic device report (heartbeat), taken from
 * the values UrlConfig holds.
 */
public final class SGUrlConfig {

    public static String deviceReportUrl = UrlConfig.heartbeatUrl;

    public static void prepare() {
        // deviceReportUrl is copied when the class loads, so calling prepare again picks up a
        // heartbeatUrl changed since then; getDataCenterUrl reads the log URL fresh on each call.
        deviceReportUrl = UrlConfig.heartbeatUrl;
    }

    public static String getDataCenterUrl() {
        return UrlConfig.getLogUrl();
    }
}
