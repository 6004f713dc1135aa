/*
 * Provides the expandable part of a recurring card, which shows the card's notes text in the notes
 * view.
 */
package com.torrivio.monas.recurring;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrivio.monas.R;

public final class NotesCard extends it.gmariotti.cardslib.library.internal.CardExpand{

	private String notes;
	final RecurringCard card;
	
	public NotesCard(RecurringCard recurringCard, 
			Context context, String notes) {
		super(context);
	
		this.card =recurringCard;
		this.notes = notes;
	}

	// shows the notes text
	@Override
	public final void setupInnerViewElements(View view)
	  {
		// The view may be null, and then nothing is bound; otherwise it must contain the notes
		// TextView, or findViewById returns null.
		if (view != null)
	    {
			final TextView notesTv = (TextView) view.findViewById(R.id.notes);
			notesTv.setText(notes);

	    }
	  }
	
}
