// Stand-in for android-styled-dialogs' BaseDialogFragment (not served by Maven): a support DialogFragment whose dialog a
// subclass describes in build(Builder): title, view, and the positive, negative and neutral buttons, each shown when it
// has a listener. The buttons do not close the dialog: their listeners do.
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class BaseDialogFragment extends DialogFragment {

	protected abstract Builder build(Builder builder);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return build(new Builder(getActivity())).create();
	}

	public static class Builder {
		final Context context;
		CharSequence title;
		View view;
		CharSequence positiveText;
		View.OnClickListener positive;
		CharSequence negativeText;
		View.OnClickListener negative;
		CharSequence neutralText;
		View.OnClickListener neutral;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setPositiveButton(int textId, View.OnClickListener listener) {
			positiveText = context.getText(textId);
			positive = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			negativeText = text;
			negative = listener;
			return this;
		}

		public Builder setNeutralButton(int textId, View.OnClickListener listener) {
			neutralText = context.getText(textId);
			neutral = listener;
			return this;
		}

		/**
		 * Builds a plain platform Dialog with no theme, holding the view above a row of
		 * equal-width buttons, whereas android-styled-dialogs gives its dialog its own styled
		 * layout and theme.
		 */
		Dialog create() {
			Dialog dialog = new Dialog(context);
			dialog.setTitle(title);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(view);
			LinearLayout buttons = new LinearLayout(context);
			button(buttons, negativeText, negative);
			button(buttons, neutralText, neutral);
			button(buttons, positiveText, positive);
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		void button(LinearLayout row, CharSequence text, View.OnClickListener listener) {
			if (listener != null) {
				Button button = new Button(context);
				button.setText(text);
				button.setOnClickListener(listener);
				row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
		}
	}
}
