/*
 * Closes the add screen without saving anything.
 */
package com.torrivio.monas.history;

import android.view.View;

final class DiscardClickListener implements View.OnClickListener {
	final AddEditData activity;

	DiscardClickListener(AddEditData activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
