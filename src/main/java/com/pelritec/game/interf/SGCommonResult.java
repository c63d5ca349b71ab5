/*
 * Base for the callbacks of framework calls, with one abstract onComplete.
 */
package com.pelritec.game.interf;

import android.os.Bundle;

import com.pelritec.game.model.SGResult;

/**
 * Result of a framework call (init, initServer, getOrder ...): an SGResult and, when the call has some, data.
 */
public abstract class SGCommonResult {

	public abstract void onComplete(SGResult result, Bundle data);

	public void onComplete(SGResult result) {
		// A fresh empty Bundle, so an override reached through this form never sees null data.
		onComplete(result, new Bundle());
	}
}
