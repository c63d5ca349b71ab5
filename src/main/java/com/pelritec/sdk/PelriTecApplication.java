package com.pelritec.sdk;

import android.app.Application;

import com.pelritec.sdk.engine.PelriTecCore;

/**
 * Application base for games using the SDK; binds the core to the application context at start.
 */
public class PelriTecApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PelriTecCore.instance().init(getApplicationContext());
    }
}
