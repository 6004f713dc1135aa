/*
 * Closes AddEditCategory without saving. No result is set, so the caller receives the default
 * canceled result and does not reload.
 */
package com.torrivio.monas.categories;

import android.view.View;

/**
 * The discard button listener
 */
final class DiscardClickListener implements View.OnClickListener {
	final AddEditCategory owner;

	DiscardClickListener(AddEditCategory owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.finish();
	}

}
