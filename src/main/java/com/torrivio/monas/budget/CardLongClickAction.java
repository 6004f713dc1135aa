package com.torrivio.monas.budget;

final class CardLongClickAction implements it.gmariotti.cardslib.library.a.g {

    final BudgetCard budgetCard;


    CardLongClickAction(BudgetCard budgetCard) {
        this.budgetCard = budgetCard;
    }

    @Override
    public final void a(it.gmariotti.cardslib.library.a.a_2 card) {
        String TAG = BudgetCard.b;
        BudgetCard budgetCard = (BudgetCard) card;
        // Saves the clicked card's category and amount as they stand. It is attached only to
        // budget cards, so the cast holds.
        BudgetDialogFragment.saveBudget(this.budgetCard.t, budgetCard.getCategoryId(), budgetCard.getBudgetAmount());
    }
}
