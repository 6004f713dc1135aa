// Stand-in for the android-lockpattern library's SecurityPrefs (not served by Maven), under the names the callers use:
// a(Context) = the library's preferences, b(Context) = getPattern, a(Context, char[]) = setPattern (null clears it).
package group.pals.android.lib.ui.lockpattern.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 {
	public static SharedPreferences a(Context context) {
		return context.getSharedPreferences("group.pals.android.lib.ui.lockpattern", Context.MODE_PRIVATE);
	}

	public static char[] b(Context context) {
		String pattern = a(context).getString("pattern", null);
		return pattern == null ? null : pattern.toCharArray();
	}

	public static void a(Context context, char[] pattern) {
		a(context).edit().putString("pattern", pattern == null ? null : new String(pattern)).commit();
	}
}
