// Stand-in for cardslib's CardListView (not served by Maven): a ListView of cards; swipe(position) does what the swipe
// gesture on that card does.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

public class CardListView extends ListView {

	public CardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void swipe(int position) {
		((CardArrayAdapter) getAdapter()).swipe(position);
	}
}
