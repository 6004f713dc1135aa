/*
 * A dialog preference that returns the inherited dialog view unchanged; only subclasses or
 * same-package code can construct it.
 */
package com.torrivio.monas.preferences.reminder;

import android.preference.DialogPreference;
import android.view.View;

public class RadialTimePickerPreference extends DialogPreference {
	
	protected RadialTimePickerPreference() {
		super(null);
	}

	@Override
    protected View onCreateDialogView() {
		return super.onCreateDialogView();
    }
}
