/*
 * Runs the contextual selection bar for the history list. Each invalidate recounts the checked
 * rows and retitles the bar. The remove action resets the amount of each checked item and reloads
 * the list. Ending the mode clears the checks and posts a runnable that turns multi-choice off.
 */
package com.torrivio.monas.history;

import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

final class ActionModeCallback implements ActionMode.Callback {
    /**
     * Package-private so the posted clear-choices runnable can reach the list through this
     * callback.
     */
    final HistoryFragment fragment;

    ActionModeCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Storing the mode in the fragment tells the click listeners that selection is active.
     */
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // started from #ItemLongClickListener
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is cleared first because this runs again on every invalidate, and inflating
        // into a filled menu would add its items twice.
        menu.clear();
        ListView lv = fragment.listView;

        int countChoice;
        // The code counts by scanning every position when AppUtils reports a platform below Ice
        // Cream Sandwich.
        if (!AppUtils.isBelowIceCreamSandwich()) {
            countChoice = lv.getCheckedItemCount();
        } else {
            countChoice = 0;
            for (int i = lv.getCount() - 1; i >= 0; i--) {
                if (lv.isItemChecked(i)) countChoice++;
            }
        }

        // Update the title
        if (countChoice <= 1) {
            mode.setTitle(countChoice + " " + fragment.getString(R.string.item_singular));
        } else {
            mode.setTitle(countChoice + " " + fragment.getString(R.string.item_plural));
        }

        // A count of zero ends the mode, as when the last checked row is tapped off; otherwise the
        // removal menu is shown.
        switch (countChoice) {
            case 0:
                mode.finish();
                break;
            case 1:
                fragment.getSherlockActivity().getSupportMenuInflater().inflate(R.menu.history_context_menu, menu);
                break;
            default:
                if (countChoice > 1) {
                    fragment.getSherlockActivity().getSupportMenuInflater().inflate(R.menu.history_context_menu, menu);
                }
                break;
        }
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove:
                DatabaseManager database = new DatabaseManager(fragment.context);
                database.open();
                // A position can stay in the array with a false value after being unchecked, so
                // each value is tested; position 0 is the header, so checked position 3 maps to
                // adapter item 2.
                SparseBooleanArray list = fragment.listView.getCheckedItemPositions();
                int positionInList;
                for (int i = 0; i < list.size(); i++) {
                    positionInList = list.keyAt(i);
                    if (list.get(positionInList)) {
                        database.resetItemAmount(
                                ((Category) fragment.adapter.getItem(positionInList - 1)).getId());
                    }
                }
                // Reset rows drop out of the reload because every query in the fragment requires a
                // nonzero amount.
                fragment.reloadItems();
                fragment.adapter.notifyDataSetChanged();
                database.close();
                mode.finish();
                return true;
            default:
                mode.finish();
                return false;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        fragment.listView.clearChoices();
        for (int i = 1; i < fragment.listView.getChildCount(); i++) {
            fragment.listView.getChildAt(i).getBackground()
                    .setState(new int[]{0});
            fragment.listView.setItemChecked(i, false);
        }
        // Multi-choice is switched off by a posted runnable; clearing actionMode lets the next
        // long click start a new mode and lets a plain tap open the editor.
        fragment.listView.post(new ClearChoicesRunnable(this));
        fragment.actionMode = null;
    }
}
