// Stand-in for the Play services Result interface (com.google.android.gms.common.api, not served by Maven): a result
// that tells its Status.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
