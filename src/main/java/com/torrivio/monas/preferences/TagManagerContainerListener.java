package com.torrivio.monas.preferences;

import android.content.SharedPreferences;

import com.torrivio.monas.utility.Clog;
import com.torrivio.monas.utility.ContainerHolder;

/**
 * Tag Manager container listener
 */
final class TagManagerContainerListener implements com.google.android.gms.common.api.c_2 {
    final Preferences preferences;

    /**
     * Constructor
     *
     * @param preferences
     */
    TagManagerContainerListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Action after loading container
     *
     * @param result
     */
    @Override
    public final void a(com.google.android.gms.common.api.b_2 result) {
        com.google.android.gms.tagmanager.f container = (com.google.android.gms.tagmanager.f) result;
        if (!container.a().e()) {
            Clog.e("Preferences", "failure loading container");
            return;
        }

        ContainerHolder.setContainer(container);
        String message = container.b().b("rate summary");
        boolean futureFeatures = container.b().a("isPromoCodeEnabled");
        String logMessage = "isPromocodeEnabled : " + futureFeatures;
        SharedPreferences.Editor prefEdit = Preferences.sharedPrefs.edit();
        prefEdit.putBoolean("isPromoCodeEnabled", futureFeatures);
        prefEdit.commit();

        if (message.length() > 0)
            preferences.ratePreference.setSummary(message);
    }
}
