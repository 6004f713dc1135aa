package com.torrivio.monas.history;

/**
 * Row model read by HistoryAdapter. date is in epoch seconds. amount has package access and is
 * read directly. setPosition stores its argument in position.
 */
public final class Category {
	float amount;
	private String name;
	private int date;
	private int id;
	private int position;
	private int type;
	private int color;
	private String note;

	public final void setType(int type) {
		this.type = type;
	}

	public final void setId(int id) {
		this.id = id;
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

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int id) {
		this.position = id;
	}
}
