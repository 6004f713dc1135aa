// Stand-in for android-styled-dialogs' BaseDialogFragment (not served by Maven): a support DialogFragment whose dialog a
// subclass describes in a(builder) = build(Builder).
package b.a.a.a.a;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class m extends DialogFragment {

	protected abstract c_2 a(c_2 builder);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return a(new c_2(getActivity())).create();
	}
}
