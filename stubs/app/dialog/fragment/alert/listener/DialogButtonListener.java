// Stand-in for the dialog-button listener of the styled dialogs (not served by Maven): told which button of a dialog was pressed.
package app.dialog.fragment.alert.listener;

public interface DialogButtonListener {
	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked();
}
