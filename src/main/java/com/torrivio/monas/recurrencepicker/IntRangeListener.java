package com.torrivio.monas.recurrencepicker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a number field. A value above max is rewritten to max at once; a value below min is
 * reported as min but left as typed, so "1" can still become "12" when min is 5. Empty text
 * reports nothing. Every value is handed to both hooks; each subclass overrides the one it needs.
 */
abstract class IntRangeListener implements TextWatcher {
	private final int min;
	private final int max;

	IntRangeListener(RecurrenceDialog dialog, int min, int max) {
		this.min = min;
		this.max = max;
	}

	void onValueChanged(int value) {
	}

	void onIntervalSelected(int interval) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			return;
		}
		int typed = Integer.parseInt(s.toString());
		if (typed > max) {
			// Rewriting the text calls this method again with max.
			s.replace(0, s.length(), String.valueOf(max));
			return;
		}
		int value = Math.max(min, typed);
		onValueChanged(value);
		onIntervalSelected(value);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
