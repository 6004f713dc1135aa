/*
 * Reloads the list on a spinner selection only when a touch or selectCurrentMonth has set the
 * flag.
 */
package com.torrivio.monas.history;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

/**
 * Reloads the list when the user changes the selection of a spinner.
 */
final class SpinnerSelectionListener implements IcsAdapterView.OnItemSelectedListener {
    private final HistoryFragment fragment;

    SpinnerSelectionListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
        // Clearing the flag after the reload means a later selection without a new touch does not
        // reload again.
        if (fragment.userTouched) {
            fragment.reloadItems();
            fragment.adapter.notifyDataSetChanged();
            fragment.userTouched = false;
        }
    }

    @Override
    public final void onNothingSelected(IcsAdapterView<?> parent) {

    }
}
