// Stand-in for cardslib's CardExpand (not served by Maven): the part shown under the card, bound through
// setupInnerViewElements(View).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CardExpand {
	final Context context;

	public CardExpand(Context context) {
		this.context = context;
	}

	/** Binds the expand view. */
	public void setupInnerViewElements(View view) {
	}

	View view() {
		FrameLayout view = new FrameLayout(context);
		setupInnerViewElements(view);
		return view;
	}
}
