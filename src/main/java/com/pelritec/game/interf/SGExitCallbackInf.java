package com.pelritec.game.interf;

/**
 * Told by a channel's exiter when the game must show its own exit dialog.
 */
public interface SGExitCallbackInf {

	/**
	 * 渠道没有提供退出界面，由游戏自己显示
	 */
	void onNo3rdExiterProvide();
}
