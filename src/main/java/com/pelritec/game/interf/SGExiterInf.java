/*
 * A channel either shows its own exit dialog through exit or answers through has3rdExitView that
 * it has none.
 */
package com.pelritec.game.interf;

import android.app.Activity;

/**
 * A channel's exit dialog, if it has one.
 */
public interface SGExiterInf {

	void exit(Activity activity, SGExitCallbackInf exitCallback);

	boolean has3rdExitView(Activity activity);
}
