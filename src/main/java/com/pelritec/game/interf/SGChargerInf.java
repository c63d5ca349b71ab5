package com.pelritec.game.interf;

import android.content.Context;

import com.pelritec.game.model.SGPayParam;

public interface SGChargerInf {

	void payFixed(Context context, SGPayParam payParam);

	void payUnFixed(Context context, SGPayParam payParam);

	String getChannelPayParams(SGPayParam payParam);
}
