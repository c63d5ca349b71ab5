/*
 * Implementations must hand any UI work to the main thread, because onComplete is not called
 * there.
 */
package com.pelritec.game.interf;

import com.pelritec.sdk.net.SGResponseJson;

/**
 * Called once per request, on success and on failure, on the HTTP worker thread.
 */
public abstract class SGHttpRequestDelegate {

	public abstract void onComplete(SGResponseJson response);
}
