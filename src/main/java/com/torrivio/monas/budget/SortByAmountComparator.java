/*
 * Orders budget cards by the amount spent this month, largest first: cards with 50 and 80 spent
 * sort as 80, 50. sortBudgets uses it for type 2, and equal amounts compare as 0.
 */
package com.torrivio.monas.budget;

import java.util.Comparator;

final class SortByAmountComparator implements Comparator {

    final BudgetFragment fragment;

    SortByAmountComparator(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        BudgetCard budgetCard1 = (BudgetCard) obj1;
        BudgetCard budgetCard2 = (BudgetCard) obj2;
        return budgetCard1.getCurrentPrice() > budgetCard2.getCurrentPrice() ? -1
                : budgetCard2.getCurrentPrice() > budgetCard1.getCurrentPrice() ? 1
                : 0;
    }
}
