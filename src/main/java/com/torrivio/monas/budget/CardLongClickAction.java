/*
 * Undo handler for a swiped card, attached in addBudgetCard: it passes the card's category id and
 * budget amount to BudgetDialogFragment.saveBudget, using the stored card's context.
 */
package com.torrivio.monas.budget;

final class CardLongClickAction implements it.gmariotti.cardslib.library.internal.Card.OnUndoSwipeListListener {

    final BudgetCard budgetCard;


    CardLongClickAction(BudgetCard budgetCard) {
        this.budgetCard = budgetCard;
    }

    @Override
    public final void onUndoSwipe(it.gmariotti.cardslib.library.internal.Card card) {
        BudgetCard budgetCard = (BudgetCard) card;
        BudgetDialogFragment.saveBudget(this.budgetCard.mContext, budgetCard.getCategoryId(), budgetCard.getBudgetAmount());
    }
}
