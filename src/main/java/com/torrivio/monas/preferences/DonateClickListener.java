/*
 * Builds the donation dialog when its preference is clicked, picking the layout from the static
 * MainActivity.isPremium flag. Premium users get a group of four radio options, and the group is
 * kept in radioGroup so DonateConfirmListener can read the checked button after confirmation.
 * Other users get a message showing the in-app price. Confirm goes to DonateConfirmListener and
 * cancel to DonateCancelListener, and each holds this listener as parent.
 */
package com.torrivio.monas.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.ServerConfig;

/**
 * Click listener for donation
 */
final class DonateClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;
    /**
     * Set only in the premium branch of onPreferenceClick. Otherwise it stays null or keeps the
     * group from an earlier dialog, so readers must check isPremium first, as
     * DonateConfirmListener does.
     */
    RadioGroup radioGroup;

    /**
     * Constructor
     *
     * @param preferences
     */
    DonateClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Action
     *
     * @param preference
     * @return boolean
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LayoutInflater inflater = (LayoutInflater) preferences.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View donateAlert = null;
        if (MainActivity.isPremium) {
            // The premium layout supplies radio_group and the buttons button1 to button4 that are
            // looked up below.
            donateAlert = inflater.inflate(R.layout.donate_more_view, null, false);
            radioGroup = (RadioGroup) donateAlert.findViewById(R.id.radio_group);
            RadioButton button1 = (RadioButton) donateAlert.findViewById(R.id.button1);
            RadioButton button2 = (RadioButton) donateAlert.findViewById(R.id.button2);
            RadioButton button3 = (RadioButton) donateAlert.findViewById(R.id.button3);
            RadioButton button4 = (RadioButton) donateAlert.findViewById(R.id.button4);
            button1.setText("Buy a Popcorn - " + ServerConfig.clientId);
            button2.setText("Buy a Beer - " + ServerConfig.clientSecret);
            button3.setText("Buy a Pizza - " + ServerConfig.merchantKey);
            button4.setText("Update in 48 Hours - " + ServerConfig.sessionKey);
        } else {
            donateAlert = inflater.inflate(R.layout.donate_view, null, false);
            TextView textView = (TextView) donateAlert.findViewById(R.id.donate_price);
            // The donate_message_bottom string is used as a format pattern, and
            // MainActivity.iabPrice fills its placeholder.
            textView.setText(String.format(preferences.getString(R.string.donate_message_bottom), MainActivity.iabPrice));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
        builder.setTitle(R.string.pref_donate_title)
                .setView(donateAlert)
                .setPositiveButton(R.string.pref_donate_title, new DonateConfirmListener(this))
                .setNegativeButton(R.string.general_cancel, new DonateCancelListener(this));

        builder.show();
        // Returning false lets the preference's default click handling still run.
        return false;
    }
}
