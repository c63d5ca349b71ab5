/*
 * Forwards a view click to the Builder's negativeListener, passing the dialog and BUTTON_NEGATIVE.
 */
package com.pelritec.game.view;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
	
	public NegativeClickListener(ActionDialog.Builder builder,ActionDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// negativeListener is read at click time, so it must be set on the Builder before the
		// click.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
	
	private ActionDialog.Builder builder;
	private ActionDialog dialog;
}
