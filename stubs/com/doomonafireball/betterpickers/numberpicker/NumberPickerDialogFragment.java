// Stand-in for Android-BetterPickers' NumberPickerDialogFragment (not served by Maven): a number field; OK tells the
// activity, as its NumberPickerDialogHandler, the number entered (empty counts as 0).
package com.doomonafireball.betterpickers.numberpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

public class NumberPickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	/** Told the number entered. */
	public interface NumberPickerDialogHandler {
		void onDialogNumberSet(double number);
	}

	int inputType;
	EditText number;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		number = new EditText(getActivity());
		number.setInputType(inputType);
		return new AlertDialog.Builder(getActivity()).setView(number)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	/** OK: reports the number entered. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = number.getText().toString();
		((NumberPickerDialogHandler) getActivity()).onDialogNumberSet(text.length() == 0 ? 0 : Double.parseDouble(text));
	}
}
