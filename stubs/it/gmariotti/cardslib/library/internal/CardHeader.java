// Stand-in for cardslib's CardHeader (not served by Maven): shows the title and, when asked, a button that opens and
// closes the card's expand.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardHeader implements View.OnClickListener {
	final Context context;
	String title;
	boolean expandButton;
	View expandView;

	public CardHeader(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setButtonExpandVisible(boolean buttonExpandVisible) {
		expandButton = buttonExpandVisible;
	}

	View view(View expandView) {
		LinearLayout row = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setText(title);
		row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		if (expandButton && expandView != null) {
			this.expandView = expandView;
			expandView.setVisibility(View.GONE);
			// A "+" text button shows or hides the expand at once, whereas cardslib's header uses
			// an image button for this.
			Button button = new Button(context);
			button.setText("+");
			button.setOnClickListener(this);
			row.addView(button);
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		expandView.setVisibility(expandView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
