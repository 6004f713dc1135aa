package com.torrivio.monas.preferences;

import android.content.DialogInterface;

/**
 * Listener for closing the changelog dialog
 */
final class ChangelogCloseListener implements DialogInterface.OnClickListener {
    final ChangelogClickListener parent;

    /**
     * Constructor
     *
     * @param parent
     */
    ChangelogCloseListener(ChangelogClickListener parent) {
        this.parent = parent;
    }

    /**
     * Action
     *
     * @param dialog
     * @param which
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
