/*
 * Mirrors the Activity lifecycle callbacks one to one, each given the activity, and adds two
 * application-wide hooks; onNewIntent alone receives only the Intent.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel's hooks into the game activity's lifecycle and the application's start and end,
 * called by SGGameProxyCommon.
 */
public interface SGActivityStubInf {

	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	/**
	 * Same arguments as Activity.onActivityResult, with the activity passed first.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
