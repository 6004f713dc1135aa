// Stand-in for Android-BetterPickers' NumberPickerBuilder (not served by Maven), under the names the callers use:
// a(manager) setFragmentManager, a() decimal point on, b() plus/minus off, c() show the number dialog.
package com.doomonafireball.betterpickers.numberpicker;

import android.support.v4.app.FragmentManager;
import android.text.InputType;

public class b_2 {
	FragmentManager manager;
	boolean decimal;
	boolean signed = true;

	public b_2 a(FragmentManager manager) {
		this.manager = manager;
		return this;
	}

	public b_2 a() {
		decimal = true;
		return this;
	}

	public b_2 b() {
		signed = false;
		return this;
	}

	public void c() {
		NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
		dialog.inputType = InputType.TYPE_CLASS_NUMBER | (decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
				| (signed ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0);
		dialog.show(manager, "number_dialog");
	}
}
