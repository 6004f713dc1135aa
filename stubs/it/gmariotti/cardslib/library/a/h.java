// Stand-in for cardslib's CardArrayAdapter (not served by Maven), under the names the callers use: shows each card's
// view, swipe(position) removes a swipeable card as the swipe gesture does and tells its swipe listener; with undo on
// (b()), the undo bar's button puts the last swiped card back and tells its undo listener.
package it.gmariotti.cardslib.library.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.gmariotti.cardslib.library.view.listener.q;

import java.util.List;

public class h extends ArrayAdapter<a_2> implements View.OnClickListener, Runnable {
	int innerViewTypeCount = 1;
	boolean undoEnabled;
	q undoBar = new q();
	a_2 swiped;
	int swipedPosition;

	public h(Context context, List<a_2> cards) {
		super(context, 0, cards);
	}

	/** setEnableUndo(true): hides the undo bar until a card is swiped. */
	public void b() {
		undoEnabled = true;
		bar().setVisibility(View.GONE);
	}

	/** setInnerViewTypeCount */
	public void a(int count) {
		innerViewTypeCount = count;
	}

	/** setUndoBarUIElements */
	public void a(q elements) {
		undoBar = elements;
	}

	@Override
	public int getViewTypeCount() {
		return innerViewTypeCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).view();
	}

	/** What the swipe gesture on the card at this position does. */
	public void swipe(int position) {
		a_2 card = getItem(position);
		if (!card.swipeable) {
			return;
		}
		remove(card);
		if (card.swipeListener != null) {
			card.swipeListener.a(card);
		}
		if (undoEnabled) {
			swiped = card;
			swipedPosition = position;
			View bar = bar();
			((TextView) bar.findViewById(id(undoBar.c(), "list_card_undobar_message"))).setText("1 item deleted");
			bar.findViewById(id(undoBar.b(), "list_card_undobar_button")).setOnClickListener(this);
			bar.setVisibility(View.VISIBLE);
			bar.removeCallbacks(this);
			bar.postDelayed(this, 5000);
		}
	}

	/** The undo button: puts the swiped card back. */
	@Override
	public void onClick(View v) {
		run();
		insert(swiped, swipedPosition);
		if (swiped.undoListener != null) {
			swiped.undoListener.a(swiped);
		}
	}

	/** Hides the undo bar. */
	@Override
	public void run() {
		bar().setVisibility(View.GONE);
	}

	View bar() {
		return ((Activity) getContext()).findViewById(id(undoBar.a(), "list_card_undobar"));
	}

	/** The id the undo bar elements give, or else cardslib's own id of that name. */
	int id(int given, String name) {
		return given != 0 ? given : getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
	}
}
