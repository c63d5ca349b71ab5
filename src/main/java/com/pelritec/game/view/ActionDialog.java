/*
 * A Dialog subclass whose settings live in a public, mutable Builder. The Builder holds title,
 * message, content view, button texts, listeners, gravity and divider color. The click-listener
 * classes read their callbacks from the Builder.
 */
package com.pelritec.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public final class ActionDialog extends Dialog {

	public static final class Builder {
		public Context context;
		/**
		 * Content gravity defaults to left, and the divider color defaults to a light grey.
		 */
		public int gravity = Gravity.LEFT;
		
		public int dividerColor = Color.parseColor("#E8ECED");
		public String title;
		public String message;
		public View contentView;
		
		public String negativeText;
		public String positiveText;
		public DialogInterface.OnClickListener positiveListener;
		public DialogInterface.OnClickListener negativeListener;
		
		
		public Builder(Context context) {
			this.context = context;
		}
	}
	

	
	 /**
	  * Only passes the theme to Dialog. Nothing is read from a Builder here.
	  */
	 public ActionDialog(Context context, int theme) {
		 super(context, theme);
	 }
	
	
}
