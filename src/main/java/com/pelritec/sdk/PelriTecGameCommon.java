/*
 * Keeps the game's IPelriTecCallBack for subclasses, writes the game settings into
 * PelriTecConfig's static fields, and follows the activity lifecycle to manage the float button
 * service. onPause and onResume work as a pair: onPause stops PelriTecFloatService but leaves the
 * flags set, and onResume restarts it from those same flags.
 */
package com.pelritec.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.service.PelriTecFloatService;

/**
 * Holds the game's callback and settings, and follows the game activity's lifecycle.
 */
public abstract class PelriTecGameCommon {

    /**
     * Within this class it is set only by applySetting, so it stays null until that runs.
     */
    protected IPelriTecCallBack callBack;

    /**
     * Keeps the callback, then copies the settings into PelriTecConfig.
     */
    protected void applySetting(PelriTecGameSetting set, IPelriTecCallBack callBack) {
        this.callBack = callBack;
        // A second call replaces every one of these fields and the callback.
        PelriTecConfig.gameId = set.getGameId();
        PelriTecConfig.signKey = set.getSignKey();
        PelriTecConfig.partner = set.getPartner();
        PelriTecConfig.channel = set.getChannel();
        PelriTecConfig.advertiseId = set.getAdvertiseId();
        PelriTecConfig.advertise_Child_Id = set.getAdvertise_Child_Id();
        PelriTecConfig.isSupportLogout = set.isSupportLogout();
    }

    /**
     * Nothing to do: init, which both callers run right after this, binds the core.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    /**
     * Brings the float button back if it was showing when the game went to the background.
     */
    public void onResume(Activity activity) {
        // Both flags are needed: after logout isLogin is false, so the button stays down even
        // though isShowFloat is still set.
        if (PelriTecConfig.isShowFloat && PelriTecConfig.isLogin) {
            activity.startService(new Intent(activity, PelriTecFloatService.class));
        }
    }

    /**
     * The float button is a system overlay: take it down while the game is in the background,
     * keeping isShowFloat so onResume can bring it back.
     */
    public void onPause(Activity activity) {
        // Checks isShowFloat alone, so a pause stops the service whenever the button was meant to
        // show, whether or not the user is logged in.
        if (PelriTecConfig.isShowFloat) {
            activity.stopService(new Intent(activity, PelriTecFloatService.class));
        }
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Goes through the SDK singleton's hideFloat instead of calling stopService here.
        PelriTecGameSDK.getInstance().hideFloat(activity);
    }

    /**
     * The SDK's own activity results go to PelriTecPayActivity, so nothing arrives here for it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
