/*
 * Deletes a recurring entry from the database when its card is swiped away in the card list.
 */
package com.torrivio.monas.recurring;

final class CardClickListener
  implements it.gmariotti.cardslib.library.internal.Card.OnSwipeListener
{

    final RecurringCard card;

    CardClickListener(RecurringCard recurringcard)
    {
        super();

        card = recurringcard;
    }

    @Override
    public final void onSwipe(it.gmariotti.cardslib.library.internal.Card basecard)
    {
        RecurringCard recurringCard = (RecurringCard)basecard;
        // The card passed in is cast to RecurringCard for its item id, while the context comes
        // from the card captured at construction.
        AddEditRecurring.deleteRecurring(card.mContext, recurringCard.getItemId());
    }
}
