/*
 * Forwards a view click to the Builder's positiveListener, passing the dialog and BUTTON_POSITIVE.
 */
package com.pelritec.game.view;

import android.content.DialogInterface;
import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {
	
	public PositiveClickListener(ActionDialog.Builder builder,ActionDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// positiveListener is read at click time, so it must be set on the Builder before the
		// button is clicked.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
	
	private ActionDialog.Builder builder = null;
	private ActionDialog dialog = null;
	
}
