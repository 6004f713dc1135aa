/*
 * Forwards each color the holo ColorPicker reports to the fragment's listener, so it depends on
 * onAttach having already run.
 */
package com.torrivio.monas.categories;

import com.larswerkman.holocolorpicker.ColorPicker;

final class AdvancedPickerColorListener implements
		ColorPicker.OnColorChangedListener {

	final AdvancedColorPickerFragment owner;

	AdvancedPickerColorListener(AdvancedColorPickerFragment owner) {
		this.owner = owner;
	}

	public final void onColorChanged(int color) {
		owner.listener.onColorChanged(color);
	}

}
