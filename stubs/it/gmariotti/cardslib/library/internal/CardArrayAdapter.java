// Stand-in for cardslib's CardArrayAdapter (not served by Maven): shows each card's view, swipe(position) removes a
// swipeable card as the swipe gesture does and tells its swipe listener; with undo enabled, the undo bar's button puts
// the last swiped card back and tells its undo listener.
package it.gmariotti.cardslib.library.internal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.gmariotti.cardslib.library.view.listener.UndoBarController;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> implements View.OnClickListener, Runnable {
	int innerViewTypeCount = 1;
	boolean undoEnabled;
	UndoBarController.DefaultUndoBarUIElements undoBar = new UndoBarController.DefaultUndoBarUIElements();
	Card swiped;
	int swipedPosition;

	public CardArrayAdapter(Context context, List<Card> cards) {
		super(context, 0, cards);
	}

	/** With undo enabled, hides the undo bar until a card is swiped. */
	public void setEnableUndo(boolean enableUndo) {
		undoEnabled = enableUndo;
		if (enableUndo) {
			bar().setVisibility(View.GONE);
		}
	}

	public void setInnerViewTypeCount(int count) {
		innerViewTypeCount = count;
	}

	public void setUndoBarUIElements(UndoBarController.DefaultUndoBarUIElements elements) {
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
		Card card = getItem(position);
		if (!card.swipeable) {
			return;
		}
		remove(card);
		if (card.swipeListener != null) {
			card.swipeListener.onSwipe(card);
		}
		if (undoEnabled) {
			swiped = card;
			swipedPosition = position;
			View bar = bar();
			((TextView) bar.findViewById(id(undoBar.getUndoBarMessageId(), "list_card_undobar_message"))).setText("1 item deleted");
			bar.findViewById(id(undoBar.getUndoBarButtonId(), "list_card_undobar_button")).setOnClickListener(this);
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
			swiped.undoListener.onUndoSwipe(swiped);
		}
	}

	/** Hides the undo bar. */
	@Override
	public void run() {
		bar().setVisibility(View.GONE);
	}

	View bar() {
		return ((Activity) getContext()).findViewById(id(undoBar.getUndoBarId(), "list_card_undobar"));
	}

	/** The id the undo bar elements give, or else cardslib's own id of that name. */
	int id(int given, String name) {
		return given != 0 ? given : getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
	}
}
