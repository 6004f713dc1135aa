/*
 * Handles taps on the empty recurring-income placeholder by opening the add-or-edit screen for a
 * new income entry.
 */
package com.torrivio.monas.recurring;

import android.content.Intent;
import android.view.View;

final class AddRecurringClickListener
  implements android.view.View.OnClickListener
{

    final RecurringIncomeFragment fragment;

    AddRecurringClickListener(RecurringIncomeFragment recurringincomefragment)
    {
        super();

        fragment = recurringincomefragment;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), AddEditRecurring.class);
        // The flag set here asks the add-or-edit screen for an income entry rather than an
        // expense.
        intent.putExtra("isIncome", true);
        // The launch goes through the parent fragment, so that fragment's result callback receives
        // request code 130.
        fragment.getParentFragment().startActivityForResult(intent, 130);
    }
    
   
}
