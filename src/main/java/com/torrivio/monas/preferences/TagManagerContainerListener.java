/*
 * Processes a loaded Tag Manager container for the preferences screen. If the status failed, it
 * logs and stops. Otherwise it stores the holder in the app's ContainerHolder and copies
 * isPromoCodeEnabled into shared preferences. If the container's "rate summary" string is not
 * empty, it becomes the rate preference summary.
 */
package com.torrivio.monas.preferences;

import android.content.SharedPreferences;

import com.torrivio.monas.utility.Clog;
import com.torrivio.monas.utility.ContainerHolder;

/**
 * Tag Manager container listener
 */
final class TagManagerContainerListener implements com.google.android.gms.common.api.ResultCallback {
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
    public final void onResult(com.google.android.gms.common.api.Result result) {
        // The generic Result is cast to the Tag Manager ContainerHolder, so this callback must be
        // registered only for container loads.
        com.google.android.gms.tagmanager.ContainerHolder container = (com.google.android.gms.tagmanager.ContainerHolder) result;
        if (!container.getStatus().isSuccess()) {
            Clog.e("Preferences", "failure loading container");
            return;
        }

        ContainerHolder.setContainer(container);
        String message = container.getContainer().getString("rate summary");
        boolean futureFeatures = container.getContainer().getBoolean("isPromoCodeEnabled");
        String logMessage = "isPromocodeEnabled : " + futureFeatures;
        SharedPreferences.Editor prefEdit = Preferences.sharedPrefs.edit();
        prefEdit.putBoolean("isPromoCodeEnabled", futureFeatures);
        // The container value overwrites the local flag either way, so a false from the container
        // relocks an option that PromoCodeUnlockClickListener unlocked.
        prefEdit.commit();

        if (message.length() > 0)
            preferences.ratePreference.setSummary(message);
    }
}
