package com.torrivio.monas.categories;

/**
 * Holds one categories row (name, color, _id) as filled by loadCategories.
 */
public final class CategoryItem {
	private String name;
	/**
	 * Color is a packed int, as passed to setTextColor.
	 */
	private int color;
	private int id;

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the color
	 */
	public final int getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public final void setColor(int color) {
		this.color = color;
	}

	/**
	 * @return the id
	 */
	public final int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public final void setId(int id) {
		this.id = id;
	}

}
