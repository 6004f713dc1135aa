package com.torrivio.monas;

import android.widget.Toast;

/**
 * Volley success listener that shows the feedback_success toast and ignores the response body.
 */
final class FeedbackListener implements com.android.volley.Response.Listener {
	final BaseActivity activity;

	FeedbackListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.feedback_success, Toast.LENGTH_SHORT).show();
	}

}
