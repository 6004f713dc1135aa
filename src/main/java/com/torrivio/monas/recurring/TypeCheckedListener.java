/*
 * Keeps the category list in step with the income switch. Turning it on inserts an income category
 * with id 1 at index 0, selects it and locks the spinner; turning it off removes index 0 and
 * unlocks. On and off must alternate, since removal assumes the inserted item is still first.
 */
package com.torrivio.monas.recurring;

import android.widget.CompoundButton;

import com.torrivio.monas.R;
import com.torrivio.monas.categories.CategoryItem;

final class TypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AddEditRecurring activity;

    TypeCheckedListener(AddEditRecurring addEditRecurring) {
        activity = addEditRecurring;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            CategoryItem item = new CategoryItem();
            item.setColor(activity.getResources().getColor(R.color.incomeColor));
            item.setName(activity.getString(R.string.income_text));
            item.setId(1);
            activity.categories.add(0, item);
            activity.categoryAdapter.notifyDataSetChanged();
            activity.categorySpinner.setEnabled(false);
            activity.categorySpinner.setSelection(0);
        } else {
            activity.categories.remove(0);
            activity.categoryAdapter.notifyDataSetChanged();
            activity.categorySpinner.setEnabled(true);
        }
    }
}
