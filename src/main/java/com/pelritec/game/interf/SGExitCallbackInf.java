package com.pelritec.game.interf;

public interface SGExitCallbackInf {

	/**
	 * 渠道没有提供退出界面，由游戏自己显示
	 */
	void onNo3rdExiterProvide();
}
