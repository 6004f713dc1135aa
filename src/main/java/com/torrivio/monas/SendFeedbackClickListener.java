package com.torrivio.monas;

import android.view.View;
import android.widget.EditText;

import com.android.volley.toolbox.Volley;
import com.torrivio.monas.utility.ServerConfig;

/**
 * Posts the feedback form to the feedback server and closes the form.
 */
final class SendFeedbackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	SendFeedbackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.feedbackText = ((EditText) activity.findViewById(R.id.feedback_message)).getText().toString();
		Volley.newRequestQueue(activity).add(new FeedbackRequest(activity, ServerConfig.feedbackUrl, null,
				new FeedbackListener(activity)));
		activity.finish();
	}
}
