/*
 * Handles a successful Volley response from promo-code validation, reading it as a JSONObject. A
 * "success" value of 1 sets the static MainActivity.isPremium flag and shows a dialog with the
 * server's message. Any other value shows that message as a toast. The progress dialog supplied by
 * the requester is dismissed after either branch.
 */
package com.torrivio.monas.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.widget.Toast;

import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for success promocode response
 */
final class PromoCodeResponseListener implements com.android.volley.Response.Listener {
    final ValidatePromoCodeListener promoHost;
    private final ProgressDialog progressDialog;

    /**
     * Constructor
     *
     * @param activity
     * @param progressDialog
     */
    PromoCodeResponseListener(ValidatePromoCodeListener activity, ProgressDialog progressDialog) {
        this.promoHost = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Action when there's success response
     *
     * @param response
     */
    @Override
    public final void onResponse(Object response) {
        // The cast assumes the request produced a JSONObject; any other type throws
        // ClassCastException, and no catch here handles it.
        JSONObject json = (JSONObject) response;
        try {
            // If "success" or "message" is missing, or "success" is not numeric, a JSONException
            // jumps to the catch below, so the progress dialog dismiss after the branches does not
            // run.
            if (json.getInt("success") == 1) {
                MainActivity.isPremium = true;
                // show dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(promoHost.activity);
                builder.setTitle(R.string.promocode_upgrade_success_title);
                builder.setMessage(json.getString("message"));
                builder.setPositiveButton(R.string.general_ok, new PromoCodeDismissListener(this));
                builder.show();
            } else { // show toast
                Toast.makeText(promoHost.activity, json.getString("message"), Toast.LENGTH_SHORT).show();
            }
            // dismiss loader
            progressDialog.dismiss();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
