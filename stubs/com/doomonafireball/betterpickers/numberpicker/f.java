// Stand-in for Android-BetterPickers' NumberPickerDialogFragment.NumberPickerDialogHandler (not served by Maven):
// a(number) = onDialogNumberSet, told the number entered.
package com.doomonafireball.betterpickers.numberpicker;

public interface f {
	void a(double number);
}
