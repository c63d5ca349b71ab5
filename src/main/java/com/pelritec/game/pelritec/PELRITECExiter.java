/*
 * Tells the game there is no third-party exit dialog. has3rdExitView is always false, and exit
 * only calls onNo3rdExiterProvide, so the game shows its own exit flow.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

/**
 * @Description: 退出管理类
 */
public class PELRITECExiter implements SGExiterInf {

	private PELRITECExiter() {
	}

	private static final class PELRITECExiterHolder {
		private static final PELRITECExiter INSTANCE = new PELRITECExiter();
	}

	public static PELRITECExiter getInstance() {
		return PELRITECExiterHolder.INSTANCE;
	}

	@Override
	public boolean has3rdExitView(Activity activity) {
		return false;
	}

	@Override
	public void exit(Activity activity, final SGExitCallbackInf exitCallback) {
		// A null callback makes exit do nothing at all.
		if (exitCallback != null) {
			exitCallback.onNo3rdExiterProvide();
		}
	}


}
