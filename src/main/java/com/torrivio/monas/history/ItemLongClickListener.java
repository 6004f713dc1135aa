/*
 * A long click starts selection mode: the list switches to multi-choice, the pressed row is
 * checked, and the callback begins.
 */
package com.torrivio.monas.history;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final HistoryFragment fragment;

    ItemLongClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Is called in response to long-clicking on an item.
        if (fragment.actionMode == null) {
            fragment.listView.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
            fragment.listView.setItemChecked(position, true);
            fragment.getSherlockActivity().startActionMode(new ActionModeCallback(this.fragment));
            // Returning true consumes the long click; while a mode is already open the event is
            // left unhandled.
            return true;
        } else {
            return false;
        }
    }
}
