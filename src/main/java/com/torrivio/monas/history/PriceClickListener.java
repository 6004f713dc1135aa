/*
 * Opens a number picker that allows decimals and hides the sign control; the activity implements
 * the picker's handler interface, so the value arrives in onDialogNumberSet.
 */
package com.torrivio.monas.history;

import android.view.View;

final class PriceClickListener implements View.OnClickListener {
	final AddEditData activity;

	PriceClickListener(AddEditData activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder().setFragmentManager(activity.getSupportFragmentManager())
				.setDecimalVisibility(View.VISIBLE).setPlusMinusVisibility(View.INVISIBLE).show();
	}
}
