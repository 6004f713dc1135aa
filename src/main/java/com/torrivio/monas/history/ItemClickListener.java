/*
 * Handles a tap on a history row. When selection mode is open, the tap re-runs the mode's prepare
 * step so the count and title follow the new check state. Otherwise it opens AddEditData in edit
 * mode with the row's values.
 */
package com.torrivio.monas.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final HistoryFragment fragment;

    ItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multi-choice mode the list toggles the check itself, so only the bar needs
        // refreshing.
        if (fragment.actionMode != null) {
            fragment.actionMode.invalidate();
        }else{
            // the list has a header row, so shift to the data index
            int index = position - 1;
            int date = ((Category) fragment.items.get(index)).getDate();
            String category = ((Category) fragment.items.get(index)).getName();
            String note = ((Category) fragment.items.get(index)).getNote();
            float amount = ((Category) fragment.items.get(index)).amount;
            int itemId = ((Category) fragment.items.get(index)).getId();
            Intent intent = new Intent(fragment.context, AddEditData.class);
            intent.putExtra("id", itemId);
            intent.putExtra("date", date);
            intent.putExtra("category", category);
            intent.putExtra("amount", amount);
            intent.putExtra("note", note);
            intent.putExtra("isEditMode", true);
            // A positive displayed amount comes from a negative stored amount, which is shown as
            // income.
            if (amount > 0.0f) {
                intent.putExtra("isIncome", true);
            }
            // Request code 100 is what HistoryFragment.onActivityResult checks before it reloads.
            fragment.startActivityForResult(intent, 100);
        }
    }
}
