// Stand-in for the Play services PendingResult (not served by Maven): setResultCallback delivers the result it holds
// at once, well within any time limit (the stand-in loads nothing over the network).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public final class PendingResult {
	private final Result result;

	public PendingResult(Result result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback callback, long time, TimeUnit unit) {
		callback.onResult(result);
	}
}
