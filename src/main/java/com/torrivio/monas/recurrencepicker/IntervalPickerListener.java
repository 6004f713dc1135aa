/*
 * Writes a picked interval into the dialog's model and refreshes the interval label, passing 1 and
 * 99 as the range to its superclass; nothing happens while the label is unset or empty.
 */
package com.torrivio.monas.recurrencepicker;

final class IntervalPickerListener extends IntRangeListener {
    final RecurrenceDialog picker;

    IntervalPickerListener(RecurrenceDialog recurrenceDialog, RecurrenceDialog picker) {
        super(recurrenceDialog, 1, 99);
        this.picker = picker;
    }

    @Override
    final void onIntervalSelected(int interval) {
        if (picker.intervalResId == -1 || picker.intervalText.getText().toString().length() <= 0) {
            return;
        }
        picker.model.setInterval(interval);
        picker.updateIntervalText();
        picker.intervalText.requestLayout();
    }
}
