package com.pelritec.game.model;

/**
 * Constants of the framework.
 */
public class SGConst {
	/** Request key marking a debug (test) environment; SGFrameCore sends the same key as "is_debug". */
	public static final String IS_DEBUG = "is_debug";
}
