/*
 * Single-method callback; success or failure is carried inside the SGResult.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * Tells the game the result of payFixed / payUnFixed.
 */
public interface SGPayCallBackInf {

	void onPay(SGResult result);
}
