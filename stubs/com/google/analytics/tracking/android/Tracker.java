// Stand-in for the Google Analytics v3 Tracker (not served by Maven): keeps the fields set and the hits sent in memory, no network.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final Map<String, String> fields = new HashMap<String, String>();
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		hits.add(hit);
	}
}
