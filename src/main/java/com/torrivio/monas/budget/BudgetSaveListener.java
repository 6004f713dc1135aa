/*
 * Handles the save button: runs validateAndSave and, only when it saved, passes code 330 to the
 * callback if one is set.
 */
package com.torrivio.monas.budget;

import android.view.View;

final class BudgetSaveListener implements View.OnClickListener {
	final BudgetDialogFragment fragment;

	BudgetSaveListener(final BudgetDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.validateAndSave()) {
			if (fragment.callback != null) {
				fragment.callback.onPositiveButtonClicked(330);
			}
		}
	}
}
