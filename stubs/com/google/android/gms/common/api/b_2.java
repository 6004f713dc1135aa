// Stand-in for the Play services Result interface (com.google.android.gms.common.api, not served by Maven), under the name the callers use.
package com.google.android.gms.common.api;

public interface b_2 {
}
