/*
 * Handles a failed promo-code validation request from Volley. It shows a short error toast on the
 * host's activity and closes the progress dialog that was shown while the request ran.
 */
package com.torrivio.monas.preferences;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.torrivio.monas.R;

/**
 * Show promocode response error
 */
final class PromoCodeErrorListener implements com.android.volley.Response.ErrorListener {
    final ValidatePromoCodeListener promoHost;
    private final ProgressDialog progressDialog;

    /**
     * Constructor
     *
     * @param activity
     */
    PromoCodeErrorListener(ValidatePromoCodeListener activity, ProgressDialog progressDialog) {
        this.promoHost = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Action when error occured
     */
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Toast.makeText(promoHost.activity, R.string.promocode_validate_error, Toast.LENGTH_SHORT).show();
        // The dismiss is wrapped so that any exception it throws is printed and dropped instead of
        // ending the callback abruptly.
        try{
            // dismiss loader
            progressDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
