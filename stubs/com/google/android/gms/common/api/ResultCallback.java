// Stand-in for the Play services ResultCallback (not served by Maven): onResult is handed the result once it is ready.
package com.google.android.gms.common.api;

public interface ResultCallback {
	void onResult(Result result);
}
