/*
 * Plain holder of two package-private fields, set and read directly by other classes in the
 * package.
 */
package com.pelritec.game;

import android.content.Context;

/**
 * What a RegisterSuccessTask marks as reported: the context for its preferences and the uid.
 */
class RegisterCallback {
	Context context;
	String uid;
}
