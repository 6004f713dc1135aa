/*
 * Tells the card library's undo bar controller which view ids form the undo bar in the recurring
 * income layout. It is used only when undo is enabled, on Ice Cream Sandwich and later.
 */
package com.torrivio.monas.recurring;

import com.torrivio.monas.R;

final class UndoBarStyle extends it.gmariotti.cardslib.library.view.listener.UndoBarController.DefaultUndoBarUIElements
{
    final RecurringIncomeFragment fragment;

    UndoBarStyle(RecurringIncomeFragment recurringincomefragment)
    {
        super();

        fragment = recurringincomefragment;
    }

    // undo bar id
    @Override
    public final int getUndoBarId() {
        // This must match the bar view that RecurringIncomeFragment hides on older platforms. The
        // button and message ids below must be views inside it.
        return R.id.recurring_undobar;
    }

    // undo button id
    @Override
    public final int getUndoBarButtonId() {
        return R.id.my_undobar_button;
    }

    // undo message id
    @Override
    public final int getUndoBarMessageId() {
        return R.id.my_undobar_message;
    }

}
