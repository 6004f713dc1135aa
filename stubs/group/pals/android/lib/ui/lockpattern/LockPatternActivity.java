// Stand-in for the android-lockpattern library's LockPatternActivity (not served by Maven): a 3x3 grid of buttons
// on which the user draws a pattern (cells tagged "1".."9", then the button tagged "done").
// ACTION_CREATE_PATTERN: draw, draw again to confirm, save it when auto-save is on, RESULT_OK.
// ACTION_COMPARE_PATTERN: draw once, RESULT_OK only when it matches the saved pattern.
// Its strings are the app's (res/values/strings_h3.xml), reached through this package's R.
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import group.pals.android.lib.ui.lockpattern.prefs.SecurityPrefs;

import java.util.ArrayList;
import java.util.List;

public class LockPatternActivity extends Activity implements View.OnClickListener {
	public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
	public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";

	private final StringBuilder pattern = new StringBuilder();
	private final List<View> cells = new ArrayList<View>();
	private String firstPattern;
	private TextView message;
	private Button done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(this);
		message.setText(ACTION_COMPARE_PATTERN.equals(getIntent().getAction()) ? R.string.alp_msg_draw_pattern_to_unlock
				: R.string.alp_msg_draw_an_unlock_pattern);
		root.addView(message);
		for (int row = 0; row < 3; row++) {
			LinearLayout line = new LinearLayout(this);
			for (int col = 1; col <= 3; col++) {
				Button cell = new Button(this);
				cell.setText(String.valueOf(row * 3 + col));
				cell.setTag(String.valueOf(row * 3 + col));
				cell.setOnClickListener(this);
				cells.add(cell);
				line.addView(cell);
			}
			root.addView(line);
		}
		done = new Button(this);
		done.setText(R.string.alp_cmd_done);
		done.setTag("done");
		done.setOnClickListener(this);
		root.addView(done);
		setContentView(root);
	}

	@Override
	public void onClick(View view) {
		if (view != done) {
			view.setEnabled(false);
			pattern.append(view.getTag());
			return;
		}
		String drawn = pattern.toString();
		pattern.setLength(0);
		for (View cell : cells)
			cell.setEnabled(true);
		if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
			char[] saved = SecurityPrefs.getPattern(this);
			setResult(saved != null && drawn.equals(new String(saved)) ? RESULT_OK : RESULT_CANCELED);
			finish();
		} else if (drawn.length() < 4) {
			message.setText(R.string.alp_msg_connect_4dots);
		} else if (firstPattern == null) {
			firstPattern = drawn;
			message.setText(R.string.alp_msg_redraw_pattern_to_confirm);
		} else if (firstPattern.equals(drawn)) {
			if (SecurityPrefs.p(this).getBoolean(getString(R.string.alp_pkey_sys_auto_save_pattern), false))
				SecurityPrefs.setPattern(this, drawn.toCharArray());
			setResult(RESULT_OK);
			finish();
		} else {
			firstPattern = null;
			message.setText(R.string.alp_msg_patterns_differ);
		}
	}
}
