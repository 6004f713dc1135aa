package com.torrivio.monas.preferences;

import android.content.DialogInterface;

/**
 * On confirm to cancel donation on listener
 */
final class DonateCancelListener implements DialogInterface.OnClickListener {
    final DonateClickListener parent;

    /**
     * Constructor
     *
     * @param parent
     */
    DonateCancelListener(DonateClickListener parent) {
        this.parent = parent;
    }

    /**
     * Action for canceling dialog
     *
     * @param dialog
     * @param which
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
