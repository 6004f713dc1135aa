/*
 * Shows the recurring income list. onCreateView loads the income entries and inflates either the
 * list layout or an empty layout that opens the add screen on tap. onActivityCreated then attaches
 * a card adapter to the list only when entries were found, because only the list layout contains
 * that list view.
 */
package com.torrivio.monas.recurring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

public class RecurringIncomeFragment extends RecurringListFragment {

	private CardListView cardListView;
	private List items;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This guard is needed because on empty input the empty layout was inflated, and the card
		// list view and undo bar are not present.
		if (items.size() > 0 )
		{
			cardListView = (CardListView) getActivity().findViewById(R.id.card_list_view_income);
			
			final it.gmariotti.cardslib.library.internal.CardArrayAdapter cardArrayAdapter = new it.gmariotti.cardslib.library.internal.CardArrayAdapter(getActivity(), items);
			// Undo on swipe is enabled only on Ice Cream Sandwich and later. The undo bar view ids
			// are supplied by UndoBarStyle.
			if (!AppUtils.isBelowIceCreamSandwich()) {
				cardArrayAdapter.setUndoBarUIElements(new UndoBarStyle(this));
				cardArrayAdapter.setEnableUndo(true);
				cardArrayAdapter.setInnerViewTypeCount(1);
			} else {
				// On older platforms the undo bar is hidden, because swipe-to-delete is not
				// enabled there either.
				LinearLayout undoBar = (LinearLayout) getActivity().findViewById(R.id.recurring_undobar);
				undoBar.setVisibility(View.GONE);
			}

			cardListView.setAdapter(cardArrayAdapter);
		
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The list is filled here, before onActivityCreated runs, which reads it. The argument 1
		// selects income entries.
		items = new ArrayList();
		items.addAll(loadRecurrings(1));
		
		// The layout depends on the entry count: with zero entries the empty layout is returned,
		// and taps on it start adding an income entry.
		if (items.size() > 0 )
		 return inflater.inflate(
	                R.layout.recurring_income_fragment, container, false);
		else {

			final View v = inflater.inflate(
					R.layout.recurring_empty_layout, container, false);
			
			final RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.empty_layout);
			layout.setOnClickListener(new AddRecurringClickListener(this));
			
			
			return v;
		}
		
		
	}		

}
