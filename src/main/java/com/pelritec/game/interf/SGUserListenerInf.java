/*
 * Both methods carry an SGResult, so success and failure arrive through the same method for each
 * call.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * Tells the game the results of login and logout.
 */
public interface SGUserListenerInf {

	void onLogin(SGResult result);

	void onLogout(SGResult result);
}
