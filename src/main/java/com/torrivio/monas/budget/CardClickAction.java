/*
 * Swipe handler attached in addBudgetCard: it casts the swiped card and passes its category id,
 * with the stored card's context, to BudgetDialogFragment.deleteBudget.
 */
package com.torrivio.monas.budget;

final class CardClickAction implements it.gmariotti.cardslib.library.internal.Card.OnSwipeListener {

    final BudgetCard budgetCard;

    CardClickAction(BudgetCard budgetCard) {
        this.budgetCard = budgetCard;
    }

    @Override
    public final void onSwipe(it.gmariotti.cardslib.library.internal.Card card) {
        BudgetCard budgetCard = (BudgetCard) card;
        BudgetDialogFragment.deleteBudget(this.budgetCard.mContext, budgetCard.getCategoryId());
    }
}
