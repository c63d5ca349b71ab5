/*
 * Gives every SGActivityStubInf hook an empty body, so a channel's stub subclasses this and
 * overrides only the lifecycle events it reacts to; any hook it leaves alone does nothing. The
 * class stays abstract although nothing in it is abstract, so it is only used through a subclass.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.interf.SGActivityStubInf;

/**
 * Lifecycle hooks that do nothing; a channel's stub overrides the ones it needs.
 */
public abstract class SGActivityStubBase implements SGActivityStubInf {

	@Override
	public void applicationInit(Activity activity) {
	}

	@Override
	public void applicationDestroy(Activity activity) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
