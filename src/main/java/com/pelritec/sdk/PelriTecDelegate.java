/*
 * Groups the callback types as nested classes: ResultCallback for parsed results, ResponseListener
 * for raw HTTP answers, and the status code constant.
 */
package com.pelritec.sdk;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecResponse;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecResult;

/**
 * Callback types shared by the core, the payment classes and the screens.
 */
public class PelriTecDelegate {

    /**
     * Result of a PelriTecCore request, delivered on the HTTP worker thread.
     */
    public static abstract class ResultCallback {
        public void onResult(PelriTecResult result) {
            // Passes null data, so an override of the two-argument form must accept a null Bundle.
            onResult(result, null);
        }

        public abstract void onResult(PelriTecResult result, Bundle data);
    }

    /**
     * Raw HTTP answer from PelriTecHttpClient, handed on as a PelriTecResponseJson.
     */
    public static abstract class ResponseListener {
        public void response(PelriTecResponse response) {
            // Wraps each raw answer in a new PelriTecResponseJson; a null response still works,
            // and bodyString() then gives "".
            onComplete(new PelriTecResponseJson(response));
        }

        public abstract void onComplete(PelriTecResponseJson responseJson);
    }

    /**
     * Codes sent to IPelriTecCallBack. The user centre sends this one when it is closed; it is
     * none of the callback types (1/-1 init, 2 login, 3/-3 logout, 4/-4/5 pay), so the game
     * ignores it.
     */
    public static final class CallbackStatusCode {
        public static final int CODE_GAME_INIT_FAILED = 0;
    }
}
