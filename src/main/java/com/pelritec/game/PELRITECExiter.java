/*
 * Reports that no vendor exit dialog exists: exit only calls onNo3rdExiterProvide on a non-null
 * callback, and has3rdExitView always returns false.
 */
package com.pelritec.game;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

public class PELRITECExiter implements SGExiterInf {

	@Override
	public void exit(Activity activity, SGExitCallbackInf exitCallback) {
		
		//无厂商的退出对话框
		if(exitCallback != null){
			exitCallback.onNo3rdExiterProvide();
		}
	}

	@Override
	public boolean has3rdExitView(Activity activity) {
		return false;
	}

}
