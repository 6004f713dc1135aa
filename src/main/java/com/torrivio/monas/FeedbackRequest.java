package com.torrivio.monas;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackRequest extends com.a.b.p {
	private Map params = new HashMap();
	/**
	 * Receives the parsed response string from the single-argument a method below.
	 */
	private com.a.b.v listener;
	final BaseActivity activity;

	@Override
	protected final void a(Object object) {
		String response = (String) object;
		listener.a(response);

	}

	public FeedbackRequest(BaseActivity activity0, String url,
			com.a.b.u errorListener, com.a.b.v listener2) {
		// 1 is the POST request method
		super(1, url, errorListener);
		activity = activity0;
		listener = listener2;
	}

	@Override
	protected final Map j() {

		// The title is fixed and the message is the activity's feedbackText field.
		params.put("title",
				"Monas Android App Feedback");
		params.put("message", ((BaseActivity)activity).feedbackText);

		// The Reply-To header is sent only when the email field is not empty.
		if (((BaseActivity)activity).feedbackEmail.getText().toString()
				.length() > 0) {
			params.put("headers", "Reply-To:"
					+activity.feedbackEmail.getText().toString());
		}
		return params;

	}

	@Override
	protected final com.a.b.t a(com.a.b.m response) {
		String parsed;
		// Decodes the response body with the platform default charset.
		parsed = new String(response.b);
		return com.a.b.t.a(parsed, e());
	}

}
