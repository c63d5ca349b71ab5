package com.pelritec.game;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

public class PELRITECExiter implements SGExiterInf {

	@Override
	public void exit(Activity a, SGExitCallbackInf cb) {
		
		//无厂商的退出对话框
		if(cb != null){
			// There is no SDK exit dialog, so the callback must provide its own.
			cb.onNo3rdExiterProvide();
		}
	}

	@Override
	public boolean has3rdExitView(Activity a) {
		return false;
	}

}
