/*
 * Responds to a tap on a recurring card by opening the add-or-edit screen with the card's stored
 * fields as intent extras.
 */
package com.torrivio.monas.recurring;

import android.content.Intent;

final class EditRecurringListener
  implements it.gmariotti.cardslib.library.internal.Card.OnCardClickListener
{

    final RecurringCard card;

    EditRecurringListener(RecurringCard card)
    {
        super();

        this.card = card;
    }

    // opens the card's recurring in edit mode
    @Override
    public final void onClick()
    {
        Intent intent = new Intent(card.owner.getActivity(), AddEditRecurring.class);
        intent.putExtra("isEditMode", true);
        intent.putExtra("itemID", card.itemId);
        intent.putExtra("freq", card.freq);
        intent.putExtra("name", card.name);
        // The "type" extra carries the card's income flag, not its frequency, which goes under
        // "freq".
        intent.putExtra("type", card.isIncome);
        intent.putExtra("catId", card.categoryId);
        intent.putExtra("repeat", card.repeat);
        // The amount is sent as text: a value of 12.5 arrives as the string "12.5".
        intent.putExtra("price", String.valueOf(card.amount));
        intent.putExtra("model", card.recurrence);
        // As with adding, the parent fragment launches the screen, so its result arrives there
        // with request code 130.
        card.owner.getParentFragment().startActivityForResult(intent, 130);
    }
    
}
