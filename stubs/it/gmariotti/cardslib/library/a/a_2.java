// Stand-in for the cardslib Card (not served by Maven), under the names the callers use: builds its view from its
// header, its inner layout (bound through a(ViewGroup, View) = setupInnerViewElements) and its expand; reports a tap.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class a_2 implements View.OnClickListener {
	/** TAG */
	public static String b = "Card";
	/** mContext */
	public Context t;
	final int innerLayout;
	String id;
	b_2 clickListener;
	boolean swipeable;
	f swipeListener;
	g undoListener;
	l header;
	k expand;

	public a_2(Context context, int innerLayout) {
		this.t = context;
		this.innerLayout = innerLayout;
	}

	/** setupInnerViewElements(parent, view): binds the inflated inner layout. */
	public void a(ViewGroup parent, View view) {
	}

	/** setId */
	public void c(String id) {
		this.id = id;
	}

	/** setOnClickListener */
	public void a(b_2 listener) {
		clickListener = listener;
	}

	/** setSwipeable */
	public void b(boolean swipeable) {
		this.swipeable = swipeable;
	}

	/** setOnSwipeListener */
	public void a(f listener) {
		swipeListener = listener;
	}

	/** setOnUndoSwipeListListener */
	public void a(g listener) {
		undoListener = listener;
	}

	/** addCardHeader */
	public void a(l header) {
		this.header = header;
	}

	/** addCardExpand */
	public void a(k expand) {
		this.expand = expand;
	}

	View view() {
		LinearLayout card = new LinearLayout(t);
		card.setOrientation(LinearLayout.VERTICAL);
		View expandView = expand == null ? null : expand.view();
		if (header != null) {
			card.addView(header.view(expandView));
		}
		View inner = LayoutInflater.from(t).inflate(innerLayout, card, false);
		card.addView(inner);
		a(card, inner);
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
		clickListener.a();
	}
}
