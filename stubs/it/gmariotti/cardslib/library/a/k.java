// Stand-in for cardslib's CardExpand (not served by Maven): the part shown under the card, bound through a(View).
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class k {
	final Context context;

	public k(Context context) {
		this.context = context;
	}

	/** setupInnerViewElements: binds the expand view. */
	public void a(View view) {
	}

	View view() {
		FrameLayout view = new FrameLayout(context);
		a(view);
		return view;
	}
}
