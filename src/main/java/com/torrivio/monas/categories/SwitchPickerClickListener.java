/*
 * Switches pickerMode between 1 and -1 and rebuilds the picker with the current sample color, so
 * the chosen color carries across the switch.
 */
package com.torrivio.monas.categories;

import android.view.View;

final class SwitchPickerClickListener implements View.OnClickListener {

	final AddEditCategory owner;

	SwitchPickerClickListener(AddEditCategory owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.pickerMode *= -1;
		owner.updateColorPicker(owner.sampleText.getCurrentTextColor());
	}

}
