/*
 * Posts one form field, "data", holding a DCBean's text for the named event, to the update-log URL
 * and ignores the answer.
 */
package com.pelritec.sdk.net;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.game.config.UrlConfig;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.sdk.model.DCBean;

/**
 * Reports the start and the end of a game update (APK download) to the update log.
 */
public class SGUpdateLogPost {

    private SGUpdateLogPost() {
    }

    /**
     * The holder class is initialised on the first instance() call, and JVM class initialisation
     * creates the instance only once, even across threads.
     */
    private static class SGUpdateLogPostHolder {
        private final static SGUpdateLogPost instance = new SGUpdateLogPost();
    }

    public static SGUpdateLogPost instance() {
        return SGUpdateLogPostHolder.instance;
    }

    public void logUpdateStart(Context context) {
        post(context, "logUpdateStart");
    }

    public void logUpdateEnd(Context context) {
        post(context, "logUpdateEnd");
    }

    private void post(Context context, String func) {
        Bundle bundle = new Bundle();
        bundle.putString("data", new DCBean(context, func).getInfo());
        // The answer is ignored, so a failed post is neither retried nor reported.
        new SGHttpClient().postAsync(UrlConfig.getLogUpdateUrl(), bundle, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson response) {
            }
        });
    }
}
