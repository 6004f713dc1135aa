/*
 * Callback the advanced picker uses to report each color change to its host activity.
 */
package com.torrivio.monas.categories;

public interface OnColorChangedListener {

	public void onColorChanged(int color);
}
