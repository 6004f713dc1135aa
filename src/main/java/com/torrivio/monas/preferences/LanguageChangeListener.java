/*
 * Applies the language chosen in the language list to the app's resources. It builds a Locale from
 * the chosen value, makes it the JVM default and updates the base context's configuration. It
 * skips this when the value is empty or its language already matches.
 */
package com.torrivio.monas.preferences;

import android.content.res.Configuration;
import android.preference.Preference;

import java.util.Locale;

//this listener applies the changed locale
final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
	
	final Preferences activity;
	
	LanguageChangeListener(Preferences activity){
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		String newLang = newValue.toString();
		Configuration config = activity.getBaseContext().getResources().getConfiguration();

		// update configuration only if a different locale is selected
		if (!"".equals(newLang) && !config.locale.getLanguage().equals(newLang)) {
			Locale locale;
			
			if (newLang.contains("-")){
				// value holds language and country separated by "-"
				String langSplit[] = newLang.split("-");
				// A value such as "pt-BR" becomes Locale("pt", "BR"). Only the first two parts are
				// used.
				locale = new Locale(langSplit[0], langSplit[1]);	
			}
			else
				locale = new Locale(newLang);

			Locale.setDefault(locale);
			Configuration newConfig = new Configuration(config);
			newConfig.locale = locale;
			// Only the base context's resources are updated. Screens that are already drawn keep
			// their current text until they reload their strings.
			activity.getBaseContext().getResources().updateConfiguration(newConfig, activity.getBaseContext().getResources().getDisplayMetrics());

		}
		
		// Returning true lets the list preference store the new value, even when no locale change
		// was needed.
		return true;
	}
}
