/*
 * Single-method callback whose only payload is the SGResult of the report.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * Tells the game the result of reportOptData.
 */
public interface SGReportDataBackInf {

	void onCallBack(SGResult result);
}
