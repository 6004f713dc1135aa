/*
 * Plain holder for a drawer entry's title and icon resource id, which DrawerAdapter reads for each
 * row.
 */
package com.torrivio.monas;

public final class DrawerItem {
	int iconResId;

	private String title;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public final String toString() {
		return super.toString();
	}

}
