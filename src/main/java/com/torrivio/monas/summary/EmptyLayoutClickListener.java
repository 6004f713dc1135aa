package com.torrivio.monas.summary;

import android.content.Intent;
import android.view.View;

import com.torrivio.monas.history.AddEditData;

/**
 * Action once user clicks on the empty screen.
 * Starts Activity for adding an expense.
 */
final class EmptyLayoutClickListener implements View.OnClickListener {

    final SummaryFragment fragment;

    EmptyLayoutClickListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {

        // isIncome false opens the add screen in expense mode, since there is nothing to summarise
        // yet.
        Intent addExpense = new Intent(fragment.getActivity(), AddEditData.class)
                .putExtra("isIncome", false);
        fragment.startActivity(addExpense);
    }
}
