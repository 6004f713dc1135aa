/*
 * Opens the budget dialog pre-filled with a tapped card's budget id, category id and amount. It
 * passes the fragment's dialogListener, so the dialog's buttons can reload the list with the
 * current sort.
 */
package com.torrivio.monas.budget;

final class BudgetCardEditListener implements it.gmariotti.cardslib.library.internal.Card.OnCardClickListener {

    final BudgetCard budgetCard;

    BudgetCardEditListener(BudgetCard budgetCard) {
        this.budgetCard = budgetCard;
    }

    @Override
    public final void onClick() {

        BudgetDialogFragment dialog = BudgetDialogFragment.newInstance(budgetCard.budgetId, budgetCard.categoryId, budgetCard.budgetAmount);
        dialog.setCallback(budgetCard.fragment.dialogListener);
        dialog.show(budgetCard.fragment.getFragmentManager(), null);
    }
}
