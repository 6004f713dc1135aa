/*
 * Callback the preset palette uses to report a tapped swatch color to its host activity.
 */
package com.torrivio.monas.categories;

public interface OnColorSelectedListener {

	public void onColorSelected(int color);
}
