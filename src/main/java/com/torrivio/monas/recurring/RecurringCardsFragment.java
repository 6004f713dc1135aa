/*
 * Shows the loaded recurrings as cards, or an empty layout whose tap opens the add screen.
 * onCreateView loads the list and picks the layout from its size; onActivityCreated runs
 * afterwards and binds the cards to the list view only when there are some.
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

public class RecurringCardsFragment extends RecurringListFragment {

	private ArrayList cards;
	private CardListView cardListView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (cards.size() > 0) {
			cardListView = (CardListView) getActivity().findViewById(
					R.id.card_list_view);

            it.gmariotti.cardslib.library.internal.CardArrayAdapter cardArrayAdapter = new it.gmariotti.cardslib.library.internal.CardArrayAdapter(
                    getActivity(), cards);
            
            // Below Ice Cream Sandwich the undo bar is hidden; newer versions turn undo on and
            // declare two inner view types.
            if (AppUtils.isBelowIceCreamSandwich()) {
            	LinearLayout undoBar = (LinearLayout) getActivity().findViewById(R.id.list_card_undobar);
            	undoBar.setVisibility(View.GONE);
            	
            } else {
            	cardArrayAdapter.setEnableUndo(true);
                cardArrayAdapter.setInnerViewTypeCount(2);
            }
			
			// The list view is looked up through the activity, and binding is skipped if it is not
			// found.
			if (cardListView != null) {
				cardListView.setAdapter(cardArrayAdapter);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		// Rebuilt on every view creation, so detaching and reattaching the parent fragment reloads
		// the list.
		cards = new ArrayList();
		cards.addAll(loadRecurrings(2));
		if (cards.size() > 0) {
			rootView = inflater.inflate(R.layout.recurring_fragment, container,
					false);
		} else {
			rootView = inflater.inflate(R.layout.recurring_empty_layout,
					container, false);
			RelativeLayout addLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
			addLayout.setOnClickListener(new AddRecurringClickListener2(this));
		}
		return rootView;
	}
}
