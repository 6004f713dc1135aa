package com.torrivio.monas.recurrencepicker;

import java.util.Arrays;

/**
 * The parts of an RFC 5545 RRULE this app uses. parse reads "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE"
 * and toString writes the same form back.
 */
public class EventRecurrence {
	// Indexed by the model's freq code 0..3 and by day of week with 0 = Sunday.
	static final String[] FREQS = { "DAILY", "WEEKLY", "MONTHLY", "YEARLY" };
	static final String[] DAYS = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

	String freq;
	int interval = 1;
	// A DATE value such as "20240131", or null when there is no end date.
	String until;
	// 0 means no COUNT.
	int count;
	boolean[] byDay = new boolean[7];
	// 0 means no BYMONTHDAY.
	int byMonthDay;
	// 1-based as in the RFC; 0 means no BYMONTH.
	int byMonth;

	public EventRecurrence() {
	}

	/**
	 * Unknown parts are ignored. A malformed number throws NumberFormatException.
	 */
	public void parse(String rrule) {
		for (String part : rrule.split(";")) {
			String name = part.substring(0, part.indexOf('='));
			String value = part.substring(part.indexOf('=') + 1);
			if (name.equals("FREQ")) {
				freq = value;
			} else if (name.equals("INTERVAL")) {
				interval = Integer.parseInt(value);
			} else if (name.equals("UNTIL")) {
				until = value;
			} else if (name.equals("COUNT")) {
				count = Integer.parseInt(value);
			} else if (name.equals("BYDAY")) {
				for (String day : value.split(",")) {
					// An ordinal such as the 2 of "2MO" is dropped; only the day is kept.
					byDay[Arrays.asList(DAYS).indexOf(day.substring(day.length() - 2))] = true;
				}
			} else if (name.equals("BYMONTHDAY")) {
				byMonthDay = Integer.parseInt(value);
			} else if (name.equals("BYMONTH")) {
				byMonth = Integer.parseInt(value);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder rule = new StringBuilder("FREQ=" + freq);
		if (interval > 1) {
			rule.append(";INTERVAL=" + interval);
		}
		if (until != null) {
			rule.append(";UNTIL=" + until);
		}
		if (count > 0) {
			rule.append(";COUNT=" + count);
		}
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			if (byDay[i]) {
				days.append(days.length() > 0 ? "," : "").append(DAYS[i]);
			}
		}
		if (days.length() > 0) {
			rule.append(";BYDAY=" + days);
		}
		if (byMonthDay > 0) {
			rule.append(";BYMONTHDAY=" + byMonthDay);
		}
		if (byMonth > 0) {
			rule.append(";BYMONTH=" + byMonth);
		}
		return rule.toString();
	}
}
