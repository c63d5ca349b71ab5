/*
 * Runs the inherited blocking post on a new thread for each call and passes the wrapped answer to
 * the delegate.
 */
package com.pelritec.sdk.net;

import android.os.Bundle;

import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponse;

/**
 * Framework requests: the params are posted as they are (the callers sign them), on a worker thread.
 * The delegate is called once with the answer, or with {"errno":-99000x,"errmsg":...} on failure.
 */
public class SGHttpClient extends PelriTecHttpClient {

    public void postAsync(final String url, final Bundle params, final SGHttpRequestDelegate delegate) {
        // A fresh thread for each request, with no pool; postAsync itself returns at once.
        new Thread() {
            public void run() {
                PelriTecResponse response = post(url, params);
                // With a null delegate the request is still sent and the answer is dropped.
                if (delegate != null) {
                    delegate.onComplete(new SGResponseJson(response));
                }
            }
        }.start();
    }
}
