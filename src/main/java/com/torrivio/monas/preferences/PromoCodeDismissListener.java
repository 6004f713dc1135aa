/*
 * Closes the promo-code success dialog built by PromoCodeResponseListener by dismissing the dialog
 * passed to onClick when its OK button is pressed.
 */
package com.torrivio.monas.preferences;

import android.content.DialogInterface;

/**
 * Dismiss the promocode success dialog
 */
final class PromoCodeDismissListener implements DialogInterface.OnClickListener {
    final PromoCodeResponseListener listener;

    PromoCodeDismissListener(PromoCodeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
