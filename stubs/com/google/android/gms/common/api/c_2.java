// Stand-in for the Play services ResultCallback (not served by Maven), under the names the callers use: a(Result) = onResult.
package com.google.android.gms.common.api;

public interface c_2 {
	void a(b_2 result);
}
