package com.torrivio.monas.budget;

final class CardClickAction implements it.gmariotti.cardslib.library.a.f {

    final BudgetCard budgetCard;

    CardClickAction(BudgetCard budgetCard) {
        this.budgetCard = budgetCard;
    }

    @Override
    public final void a(it.gmariotti.cardslib.library.a.a_2 card) {
        String TAG = BudgetCard.b;
        // The category comes from the clicked card. This action is attached only to BudgetCard
        // instances, so the cast holds.
        BudgetCard budgetCard = (BudgetCard) card;
        BudgetDialogFragment.deleteBudget(this.budgetCard.t, budgetCard.getCategoryId());
    }
}
