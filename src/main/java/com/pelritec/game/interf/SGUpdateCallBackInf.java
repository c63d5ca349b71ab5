/*
 * Single-method callback; the outcome of the check arrives as an UpdateInfo rather than an
 * SGResult.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.UpdateInfo;

/**
 * Tells the game the result of checkVersionUpdate.
 */
public interface SGUpdateCallBackInf {

	void onResult(UpdateInfo info);
}
