/*
 * Handles the delete button: removes the category's budget rows, calls the callback's negative
 * handler if set, then dismisses. Needs the fragment's context, which build sets.
 */
package com.torrivio.monas.budget;

import android.view.View;

final class DeleteBudgetListener implements View.OnClickListener {
	final BudgetDialogFragment fragment;

	DeleteBudgetListener(final BudgetDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {

		BudgetDialogFragment.deleteBudget(fragment.context, fragment.categoryId);
		if (fragment.callback != null) {
			fragment.callback.onNegativeButtonClicked();
		}
		fragment.dismiss();

	}
}
