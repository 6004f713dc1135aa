/*
 * Applies end-count edits to the dialog's model, passing 5 and 730 as bounds to IntRangeListener;
 * an unchanged value skips the refresh and relayout.
 */
package com.torrivio.monas.recurrencepicker;

final class EndCountListener extends IntRangeListener {
	final RecurrenceDialog owner;
	
	EndCountListener(RecurrenceDialog dialog, RecurrenceDialog owner) {
		super(dialog, 5, 730);
		this.owner = owner;
	}

	@Override
	final void onValueChanged(int value) {
		if (owner.model.getEndCount() != value) {
			owner.model.setEndCount(value);
			owner.updateDialog();	
			owner.view.requestLayout();
		}
	}
}
