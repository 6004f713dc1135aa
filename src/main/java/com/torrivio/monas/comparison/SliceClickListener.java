/*
 * Updates the fragment's percentage text and color when a pie slice is tapped, using the income
 * and expense percentage strings captured when refreshChart created this listener. Index 0 may
 * hold either Income or Expense, depending on whether the income share passed 2%, so its title is
 * checked. Index 1 only exists when both slices were drawn, and then it is Expense.
 */
package com.torrivio.monas.comparison;

import com.echo.holographlibrary.PieGraph;
import com.torrivio.monas.R;

final class SliceClickListener implements PieGraph.OnSliceClickedListener {
    private final String incomePerStr;
    private final String expensePerStr;
    final ComparisonFragment fragment;

    SliceClickListener(ComparisonFragment comparisonFragment, String incomePerStr, String expensePerStr) {
        this.fragment = comparisonFragment;
        this.incomePerStr = incomePerStr;
        this.expensePerStr = expensePerStr;
    }

    @Override
    public final void onClick(int index) {
        switch (index) {
            case 0:
                if (fragment.pieGraph.getSlice(index).getTitle().contentEquals("Income")) {
                    fragment.percentageText.setText(this.incomePerStr);
                    fragment.percentageText.setTextColor(fragment.getResources().getColor(R.color.incomeColor));
                    return;
                }

                if (fragment.pieGraph.getSlice(index).getTitle().contentEquals("Expense")) {
                    break;
                }
                return;
            case 1:
                break;
            default:
                return;
        }
        // Reached for index 1, or for an Expense slice at index 0.
        fragment.percentageText.setText(this.expensePerStr);
        fragment.percentageText.setTextColor(fragment.getResources().getColor(R.color.expenseColor));
    }
}
