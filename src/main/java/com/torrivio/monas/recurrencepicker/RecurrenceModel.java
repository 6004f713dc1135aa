/*
 * Holds the repeat settings edited by the recurrence picker and carries them across a Parcel.
 * writeToParcel and the Parcel constructor must read and write fields in the same order. endDate
 * is flattened to year, month and monthDay and rebuilt on read. Other classes in this package read
 * and write the package-private fields directly; the rest go through getters and setters.
 */
package com.torrivio.monas.recurrencepicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import java.util.Arrays;

/**
 * The field initializers run before the Parcel constructor body, so the two boolean arrays already
 * have lengths 7 and 31 when readBooleanArray fills them; a parcel written with other lengths
 * makes that read throw.
 */
public class RecurrenceModel implements Parcelable {
	private int freq = 2;
	private int interval = 1; // every [interval] [freq]s
	private int end = 0;
	/**
	 * Null after the no-argument constructor; writeToParcel reads its fields, so it has to be set
	 * before the model is parcelled.
	 */
	private Time endDate;
	
	private int endCount = 5;
	
	public boolean[] weeklyByDayOfWeek = { false, false, false, false, false, false, false };
	// monthly repeat by fields
	int monthlyRepeat;
	private int monthlyByMonthDay = 0;
	int monthlyByDayOfWeek;
	int monthlyByNthDayOfWeek;
	
	int weekStart = 1;
	
	boolean[] monthDays = new boolean[31];
	private int yearlyNth;
	private int yearByMonth = -1;
	
	public RecurrenceModel () {}

	public RecurrenceModel (Parcel p) {
		freq = p.readInt();
		interval = p.readInt();
		end = p.readInt();

    	// Kept in locals because endDate can only be built once all three parts are read; they sit
    	// between end and endCount to match the write order.
    	int year = p.readInt();
    	int month = p.readInt();
    	int monthDay = p.readInt();
		endCount = p.readInt();
		
		p.readBooleanArray(weeklyByDayOfWeek);
		
		monthlyRepeat = p.readInt();
		monthlyByMonthDay = p.readInt();
		monthlyByDayOfWeek = p.readInt();
		monthlyByNthDayOfWeek = p.readInt();
		
		weekStart = p.readInt();
		
		p.readBooleanArray(monthDays);
		yearlyNth = p.readInt();
		yearByMonth = p.readInt();
		
		// No initializer is set for endDate, so here it is always null and a new Time is created.
		if (endDate == null) endDate = new Time();
		// Time.set takes day, month, year, the reverse of the order they were written.
		endDate.set(monthDay, month, year);
	}
	
	@Override
	public String toString() {
		return "Model [freq=" + freq 
				+ ", interval=" + interval 
				+ ", end=" + end 
				+ ", endDate=" + endDate 
				+ ", endCount=" + endCount
				+ ", weeklyByDayOfWeek=" + Arrays.toString(weeklyByDayOfWeek) 
				+ ", monthlyRepeat=" + monthlyRepeat 
				+ ", monthlyByMonthDay=" + monthlyByMonthDay 
				+ ", monthlyByDayOfWeek=" + monthlyByDayOfWeek 
				+ ", monthlyByNthDayOfWeek=" + monthlyByNthDayOfWeek
				+ ", yearByMonth = " + yearByMonth + "]";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(freq);
		dest.writeInt(interval);
		dest.writeInt(end);
		
		dest.writeInt(endDate.year);
		dest.writeInt(endDate.month);
		dest.writeInt(endDate.monthDay);
		dest.writeInt(endCount);
		
		dest.writeBooleanArray(weeklyByDayOfWeek);
		
		dest.writeInt(monthlyRepeat);
		dest.writeInt(monthlyByMonthDay);
		dest.writeInt(monthlyByDayOfWeek);
		dest.writeInt(monthlyByNthDayOfWeek);
		dest.writeInt(weekStart);
		
		dest.writeBooleanArray(monthDays);
		dest.writeInt(yearlyNth);
		dest.writeInt(yearByMonth);
		
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new RecurrenceModelCreator();

	public final int getFreq() {
		return freq;
	}

	public final void setFreq(int freq) {
		this.freq = freq;
	}

	public final int getInterval() {
		return interval;
	}

	public final void setInterval(int interval) {
		this.interval = interval;
	}

	public final Time getEndDate() {
		return endDate;
	}

	/**
	 * Stores the caller's Time object itself, so later changes to it show in the model.
	 */
	public final void setEndDate(Time endDate) {
		this.endDate = endDate;
	}

	public final int getEndCount() {
		return endCount;
	}

	public final void setEndCount(int endCount) {
		this.endCount = endCount;
	}

	public final int getYearByMonth() {
		return yearByMonth;
	}

	public final void setYearByMonth(int yearByMonth) {
		this.yearByMonth = yearByMonth;
	}

	public final int getMonthlyByMonthDay() {
		return monthlyByMonthDay;
	}

	public final void setMonthlyByMonthDay(int monthlyByMonthDay) {
		this.monthlyByMonthDay = monthlyByMonthDay;
	}

	public final int getEnd() {
		return end;
	}

	public final void setEnd(int end) {
		this.end = end;
	}

	public final int getYearlyNth() {
		return yearlyNth;
	}

	public final void setYearlyNth(int yearlyNth) {
		this.yearlyNth = yearlyNth;
	}	
	
}
