package com.torrivio.monas.history;

/**
 * Row model read by HistoryAdapter. date is in epoch seconds. amount has package access and is
 * read directly. id is the items row's _id.
 */
public final class Category {
	float amount;
	private String name;
	private int date;
	private int year;
	private int id;
	private int month;
	private int color;
	private String note;

	public final void setMonth(int month) {
		this.month = month;
	}

	public final void setYear(int year) {
		this.year = year;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getDate() {
		return date;
	}

	public final void setDate(int date) {
		this.date = date;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}
}
