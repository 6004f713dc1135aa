package com.torrivio.monas.comparison;

import android.widget.Toast;

import com.doomonafireball.betterpickers.calendardatepicker.b_2;
import com.doomonafireball.betterpickers.calendardatepicker.f;

import java.util.Calendar;

/**
 * Handles the first date picked; month is zero-based, as Calendar.set expects.
 */
final class EndDateListener implements f {
	final StatisticFragment fragment;
	String startDate;

	EndDateListener(final StatisticFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(int year, int month, int day) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		// Stored on this listener, not on the fragment. EndDateSetListener later copies it as the
		// start.
		startDate = fragment.dateFormat.format(calendar.getTime());

		Toast.makeText(fragment.getActivity(), "End",
				Toast.LENGTH_SHORT).show();

		// The second dialog opens on the first picked date, under the tag endDate.
		b_2 cdpEnd = b_2.a(null, year, month, day);

		cdpEnd.setTargetFragment(fragment, 100);
		cdpEnd.a(new EndDateCallback(this));

		cdpEnd.a(new EndDateSetListener(this));

		cdpEnd.show(fragment.getFragmentManager(), "endDate");

	}
}
