// Stand-in for the Play services PendingResult (not served by Maven): a(callback, unit) = setResultCallback,
// delivers the result it holds at once (the stand-in loads nothing over the network).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public final class PendingResult {
	private final b_2 result;

	public PendingResult(b_2 result) {
		this.result = result;
	}

	public void a(c_2 callback, TimeUnit unit) {
		callback.a(result);
	}
}
