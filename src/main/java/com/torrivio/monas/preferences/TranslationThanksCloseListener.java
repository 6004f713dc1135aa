package com.torrivio.monas.preferences;

import android.content.DialogInterface;

/**
 * On cancel listener translation thanks
 */
final class TranslationThanksCloseListener implements DialogInterface.OnClickListener {
    final TranslationThanksClickListener parent;

    /**
     * Constructor
     *
     * @param parent
     */
    TranslationThanksCloseListener(TranslationThanksClickListener parent) {
        this.parent = parent;
    }

    /**
     * close dialog
     *
     * @param dialog
     * @param which
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
