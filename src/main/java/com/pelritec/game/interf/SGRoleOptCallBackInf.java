/*
 * One callback type serves both role calls, so an implementation must provide both methods even if
 * it uses only one.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * Tells the game the result of createRole (onCreate) and upgradeRole (onUpgrade).
 */
public interface SGRoleOptCallBackInf {

	void onCreate(SGResult result);

	void onUpgrade(SGResult result);
}
