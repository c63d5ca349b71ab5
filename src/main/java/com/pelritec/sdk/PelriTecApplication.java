package com.pelritec.sdk;

import android.app.Application;

/**
 * Application base for games using the SDK (SGApplication extends it). The SDK needs nothing at
 * application start: PelriTecGameSDK.init binds the core.
 */
public class PelriTecApplication extends Application {
}
