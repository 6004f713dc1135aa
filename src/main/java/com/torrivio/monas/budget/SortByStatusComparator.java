/*
 * Orders cards by untilToday ascending, so those furthest over the pro-rated budget come first:
 * -20, 5, 40. sortBudgets uses it for type 1, and equal values compare as 0.
 */
package com.torrivio.monas.budget;

import java.util.Comparator;

final class SortByStatusComparator implements Comparator {
    final BudgetFragment fragment;

    SortByStatusComparator(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        BudgetCard budgetCard1 = (BudgetCard) obj1;
        BudgetCard budgetCard2 = (BudgetCard) obj2;

        return budgetCard1.getUntilToday() < budgetCard2.getUntilToday() ? -1
                : budgetCard1.getUntilToday() > budgetCard2.getUntilToday() ? 1
                : 0;
    }
}
