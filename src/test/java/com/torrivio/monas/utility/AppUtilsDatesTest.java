/*
 * Plain JUnit tests of the AppUtils date helpers in fixed time zones. at builds a Calendar at
 * hour:45:10.123 on a given date, and day truncates one built at 15:45 to midnight. The tests
 * check that daysBetween counts calendar days with the later date first, across daylight-saving
 * changes, and that monthsBetween takes the earlier date first.
 */
package com.torrivio.monas.utility;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class AppUtilsDatesTest {
	/**
	 * clear() drops the current time before set, and the nonzero minute, second and millisecond
	 * make any truncation visible.
	 */
	static Calendar at(String zone, int year, int month, int day, int hour) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
		calendar.clear();
		calendar.set(year, month, day, hour, 45, 10);
		calendar.set(Calendar.MILLISECOND, 123);
		return calendar;
	}

	static Calendar day(String zone, int year, int month, int day) {
		Calendar calendar = at(zone, year, month, day, 15);
		AppUtils.truncateToDay(calendar);
		return calendar;
	}

	@Test
	public void daysBetweenCountsWholeDaysLaterFirstAcrossDst() {
		String york = "America/New_York";
		Calendar spring = day(york, 2015, Calendar.MARCH, 8);
		// A zero sum shows that hour, minute, second and millisecond were all reset.
		assertEquals(0, spring.get(Calendar.HOUR_OF_DAY) + spring.get(Calendar.MINUTE) + spring.get(Calendar.SECOND)
				+ spring.get(Calendar.MILLISECOND));
		assertEquals(8, spring.get(Calendar.DAY_OF_MONTH));
		// 23 and 25 hour days still count as one.
		assertEquals(1, AppUtils.daysBetween(day(york, 2015, Calendar.MARCH, 9), spring));
		assertEquals(1, AppUtils.daysBetween(day(york, 2015, Calendar.NOVEMBER, 2), day(york, 2015, Calendar.NOVEMBER, 1)));
		// March has 31 days; swapping the arguments on the next line flips the sign to -31.
		assertEquals(31, AppUtils.daysBetween(day(york, 2015, Calendar.APRIL, 1), day(york, 2015, Calendar.MARCH, 1)));
		assertEquals(-31, AppUtils.daysBetween(day(york, 2015, Calendar.MARCH, 1), day(york, 2015, Calendar.APRIL, 1)));
		// Late evening and early next morning are one calendar day apart.
		assertEquals(1, AppUtils.daysBetween(at(york, 2015, Calendar.MARCH, 9, 0), at(york, 2015, Calendar.MARCH, 8, 23)));
		// Where the clocks skip midnight, the day keeps its date.
		Calendar skipped = day("America/Sao_Paulo", 2018, Calendar.NOVEMBER, 4);
		assertEquals(4, skipped.get(Calendar.DAY_OF_MONTH));
		assertEquals(1, AppUtils.daysBetween(day("America/Sao_Paulo", 2018, Calendar.NOVEMBER, 5), skipped));
	}

	@Test
	public void monthsBetweenTakesTheEarlierFirst() {
		String utc = "UTC";
		// Month boundaries are counted, not whole months: 31 December 2013 to 1 February 2014
		// gives 2, and 1 to 31 May gives 0.
		assertEquals(2, AppUtils.monthsBetween(day(utc, 2013, Calendar.DECEMBER, 31), day(utc, 2014, Calendar.FEBRUARY, 1)));
		assertEquals(0, AppUtils.monthsBetween(day(utc, 2014, Calendar.MAY, 1), day(utc, 2014, Calendar.MAY, 31)));
		// Passing the later date first gives a negative count: December 2013 is 14 months before
		// February 2015.
		assertEquals(-14, AppUtils.monthsBetween(day(utc, 2015, Calendar.FEBRUARY, 1), day(utc, 2013, Calendar.DECEMBER, 1)));
	}
}
