/*
 * Saves the category and closes with RESULT_OK. If saveCategory rejects an empty or duplicate
 * name, the screen stays open.
 */
package com.torrivio.monas.categories;

import android.app.Activity;
import android.view.View;

/**
 * The done button listener
 */
final class DoneClickListener implements View.OnClickListener {

	final AddEditCategory owner;

	DoneClickListener(AddEditCategory owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (owner.saveCategory()) {
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
		}
	}

}
