// Stand-in for the cardslib Card (not served by Maven): builds its view from its header, its inner layout (bound
// through setupInnerViewElements) and its expand; reports a tap to its OnCardClickListener. Swipe and undo are
// reported by CardArrayAdapter to the card's OnSwipeListener and OnUndoSwipeListListener.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Card implements View.OnClickListener {

	/** Told when the card is tapped. */
	public interface OnCardClickListener {
		void onClick();
	}

	/** Told when the card is swiped away. */
	public interface OnSwipeListener {
		void onSwipe(Card card);
	}

	/** Told when a swipe is undone. */
	public interface OnUndoSwipeListListener {
		void onUndoSwipe(Card card);
	}

	public Context mContext;
	final int innerLayout;
	String id;
	OnCardClickListener clickListener;
	boolean swipeable;
	OnSwipeListener swipeListener;
	OnUndoSwipeListListener undoListener;
	CardHeader header;
	CardExpand expand;

	public Card(Context context, int innerLayout) {
		this.mContext = context;
		this.innerLayout = innerLayout;
	}

	/** Binds the inflated inner layout. */
	public void setupInnerViewElements(ViewGroup parent, View view) {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOnClickListener(OnCardClickListener listener) {
		clickListener = listener;
	}

	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	public void setOnUndoSwipeListListener(OnUndoSwipeListListener listener) {
		undoListener = listener;
	}

	public void addCardHeader(CardHeader header) {
		this.header = header;
	}

	public void addCardExpand(CardExpand expand) {
		this.expand = expand;
	}

	View view() {
		LinearLayout card = new LinearLayout(mContext);
		card.setOrientation(LinearLayout.VERTICAL);
		View expandView = expand == null ? null : expand.view();
		if (header != null) {
			card.addView(header.view(expandView));
		}
		View inner = LayoutInflater.from(mContext).inflate(innerLayout, card, false);
		card.addView(inner);
		setupInnerViewElements(card, inner);
		if (expandView != null) {
			card.addView(expandView);
		}
		if (clickListener != null) {
			card.setOnClickListener(this);
		}
		return card;
	}

	@Override
	public void onClick(View v) {
		clickListener.onClick();
	}
}
