/*
 * Wraps a Dialog whose theme and layout are found by name at runtime; create is the only way to
 * build one.
 */
package com.pelritec.sdk.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * Small untitled loading dialog (layout ly_proress_dialog_layout, style ly_progress_dialog).
 * Cancelable unless the caller says otherwise; a touch outside does not close it.
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Context context) {
		super(context, PelriTecResourceUtil.getStyle(context, "ly_progress_dialog"));
		// requestWindowFeature must come before setContentView, or Android throws once the window
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PelriTecResourceUtil.getLayout(context, "ly_proress_dialog_layout"));
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}
}
