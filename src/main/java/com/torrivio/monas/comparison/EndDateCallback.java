package com.torrivio.monas.comparison;

import com.doomonafireball.betterpickers.calendardatepicker.d;

/**
 * When a() fires, the fragment redraws from its current dates.
 */
final class EndDateCallback implements d {
	final EndDateListener parent;

	EndDateCallback(final EndDateListener parent) {
		this.parent = parent;
	}

	@Override
	public final void a() {
		parent.fragment.updateDisplay();
	}
}
