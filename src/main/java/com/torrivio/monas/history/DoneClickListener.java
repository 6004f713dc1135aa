/*
 * Handles the Done button: when saveData succeeds, it starts MainActivity with CLEAR_TOP and
 * closes this activity.
 */
package com.torrivio.monas.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrivio.monas.MainActivity;

final class DoneClickListener implements View.OnClickListener {
	final AddEditData activity;

	DoneClickListener(AddEditData activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.saveData()) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Quick mode sends an EXIT extra to MainActivity instead of setting a result.
			if (!activity.isQuickMode) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				intent.putExtra("EXIT", true);
			}
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
