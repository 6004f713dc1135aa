package com.torrivio.monas;

import android.os.Bundle;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class BaseActivity extends SherlockFragmentActivity {
	String feedbackText;
	EditText feedbackEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the feedback screen itself shows the form; subclasses keep their own layout.
		if (getClass() == BaseActivity.class) {
			setContentView(R.layout.feedback);
			feedbackEmail = (EditText) findViewById(R.id.feedback_email);
			findViewById(R.id.feedback_send).setOnClickListener(new SendFeedbackClickListener(this));
		}
	}
}
