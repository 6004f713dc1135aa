// Stand-in for android-styled-dialogs' BaseDialogFragment.Builder (not served by Maven), under the names the callers use:
// a(title), a(view), a(listener) the "Save" button, b(text, listener) the negative button, b(listener) the "Delete"
// button; builds the dialog. The buttons do not close it: their listeners do.
package b.a.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class c_2 {
	final Context context;
	String title;
	View view;
	View.OnClickListener positive;
	String negativeText;
	View.OnClickListener negative;
	View.OnClickListener neutral;

	c_2(Context context) {
		this.context = context;
	}

	public c_2 a(String title) {
		this.title = title;
		return this;
	}

	public c_2 a(View view) {
		this.view = view;
		return this;
	}

	public c_2 a(View.OnClickListener listener) {
		positive = listener;
		return this;
	}

	public c_2 b(String text, View.OnClickListener listener) {
		negativeText = text;
		negative = listener;
		return this;
	}

	public c_2 b(View.OnClickListener listener) {
		neutral = listener;
		return this;
	}

	Dialog create() {
		Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(view);
		LinearLayout buttons = new LinearLayout(context);
		button(buttons, negativeText, negative);
		button(buttons, "Delete", neutral);
		button(buttons, "Save", positive);
		layout.addView(buttons);
		dialog.setContentView(layout);
		return dialog;
	}

	void button(LinearLayout row, String text, View.OnClickListener listener) {
		if (listener != null) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(listener);
			row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
	}
}
