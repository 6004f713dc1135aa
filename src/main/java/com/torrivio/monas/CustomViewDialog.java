package com.torrivio.monas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import app.dialog.fragment.alert.listener.DialogButtonListener;

/**
 * Shows a given view under a title with two buttons. The buttons are reported to the host: the
 * parent fragment when it listens (shown through getChildFragmentManager), else the activity.
 */
public final class CustomViewDialog extends DialogFragment {
	String title;
	View content;
	String positiveText;
	String negativeText;
	int requestCode;

	/**
	 * For the fragment manager, which re-creates fragments by this constructor.
	 */
	public CustomViewDialog() {
	}

	public CustomViewDialog(String title, View content, String positiveText, String negativeText, int requestCode) {
		this.title = title;
		this.content = content;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.requestCode = requestCode;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setView(content)
				.setPositiveButton(positiveText, new CustomViewPositiveListener(this))
				.setNegativeButton(negativeText, new CustomViewNegativeListener(this))
				.create();
	}

	final DialogButtonListener buttonListener() {
		if (getParentFragment() instanceof DialogButtonListener) {
			return (DialogButtonListener) getParentFragment();
		}
		return (DialogButtonListener) getActivity();
	}
}
