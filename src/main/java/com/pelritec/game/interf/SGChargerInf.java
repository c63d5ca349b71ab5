/*
 * Contract between the framework and one channel's payment: two pay entry points that take the
 * same SGPayParam, and a text of channel-specific parameters.
 */
package com.pelritec.game.interf;

import android.content.Context;

import com.pelritec.game.model.SGPayParam;

/**
 * A channel's payment: fixed and free amounts, and the channel's own parameters sent with the
 * framework order.
 */
public interface SGChargerInf {

	void payFixed(Context context, SGPayParam payParam);

	void payUnFixed(Context context, SGPayParam payParam);

	String getChannelPayParams(SGPayParam payParam);
}
