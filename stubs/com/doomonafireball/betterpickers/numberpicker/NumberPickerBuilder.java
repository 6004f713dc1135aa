// Stand-in for Android-BetterPickers' NumberPickerBuilder (not served by Maven): the decimal point and the plus/minus
// key are on unless set to another visibility than View.VISIBLE; show() shows the number dialog on the fragment
// manager given.
package com.doomonafireball.betterpickers.numberpicker;

import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;

public class NumberPickerBuilder {
	FragmentManager manager;
	boolean decimal = true;
	boolean signed = true;

	public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
		this.manager = manager;
		return this;
	}

	public NumberPickerBuilder setDecimalVisibility(int visibility) {
		decimal = visibility == View.VISIBLE;
		return this;
	}

	public NumberPickerBuilder setPlusMinusVisibility(int visibility) {
		signed = visibility == View.VISIBLE;
		return this;
	}

	public void show() {
		NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
		dialog.inputType = InputType.TYPE_CLASS_NUMBER | (decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
				| (signed ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0);
		dialog.show(manager, "number_dialog");
	}
}
