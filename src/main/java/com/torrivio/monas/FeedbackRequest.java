/*
 * Volley POST request that sends feedback as form parameters read from BaseActivity when the
 * request is sent. parseNetworkResponse turns the raw response body into a string, and
 * deliverResponse passes it to the supplied listener.
 */
package com.torrivio.monas;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackRequest extends com.android.volley.Request {
	private Map params = new HashMap();
	/**
	 * Receives the parsed response string from deliverResponse below.
	 */
	private com.android.volley.Response.Listener listener;
	final BaseActivity activity;

	@Override
	protected final void deliverResponse(Object object) {
		listener.onResponse(object);

	}

	public FeedbackRequest(BaseActivity activity, String url,
			com.android.volley.Response.ErrorListener errorListener, com.android.volley.Response.Listener listener) {
		super(Method.POST, url, errorListener);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected final Map getParams() {

		// The params map is refilled on each call. A Reply-To header entry is added only when the
		// email field is non-empty.
		params.put("title",
				"Monas Android App Feedback");
		params.put("message", activity.feedbackText);

		if (activity.feedbackEmail.getText().toString()
				.length() > 0) {
			params.put("headers", "Reply-To:"
					+activity.feedbackEmail.getText().toString());
		}
		return params;

	}

	@Override
	protected final com.android.volley.Response parseNetworkResponse(com.android.volley.NetworkResponse response) {
		String parsed;
		// Decoded with the platform default charset, whatever the response declares.
		parsed = new String(response.data);
		return com.android.volley.Response.success(parsed, getCacheEntry());
	}

}
