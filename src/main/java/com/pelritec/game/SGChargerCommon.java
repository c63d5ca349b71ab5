/*
 * Leaves payFixed and payUnFixed to the channel's subclass and sets only the default for the extra
 * parameters.
 */
package com.pelritec.game;

import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.model.SGPayParam;

/**
 * Base of a channel's charger: no channel pay parameters unless the channel has some.
 */
public abstract class SGChargerCommon implements SGChargerInf {

	@Override
	public String getChannelPayParams(SGPayParam payParam) {
		return "";
	}
}
