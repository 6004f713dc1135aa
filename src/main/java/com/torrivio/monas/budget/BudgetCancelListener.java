/*
 * Closes the budget dialog without saving when the cancel button is clicked; nothing is written to
 * the database.
 */
package com.torrivio.monas.budget;

import android.view.View;

final class BudgetCancelListener implements View.OnClickListener {
	final BudgetDialogFragment fragment;

	BudgetCancelListener(final BudgetDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.dismiss();
	}
}
