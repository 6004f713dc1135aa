package com.torrivio.monas.recurrencepicker;

/**
 * Receives the RRULE built by RecurrenceDialog when the user presses Done.
 */
public interface RecurrenceSetListener {
	public void onRecurrenceSet(String rrule);
}
