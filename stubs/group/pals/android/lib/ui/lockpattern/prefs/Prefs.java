// Stand-in for the android-lockpattern library's Prefs (not served by Maven): p(Context) gives the library's
// preferences.
package group.pals.android.lib.ui.lockpattern.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	public static SharedPreferences p(Context context) {
		return context.getSharedPreferences("group.pals.android.lib.ui.lockpattern", Context.MODE_PRIVATE);
	}
}
