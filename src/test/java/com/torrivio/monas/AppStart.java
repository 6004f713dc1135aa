package com.torrivio.monas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torrivio.monas.history.AddEditData;
import com.torrivio.monas.preferences.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.FeedbackServer;

/**
 * The start command (see README): launches MainActivity under Robolectric, opens each drawer
 * screen (after adding an expense and an income through the menu) and Settings, and saves a PNG of each under target/screens/. Not a test of a job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		FeedbackServer.start();
		TestHost.bindServices();
		File dir = new File("target/screens");
		dir.mkdirs();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity activity = controller.get();
		addEntry(activity, R.id.add_expense, 12.5);
		addEntry(activity, R.id.add_income, 40);
		String[] titles = activity.getResources().getStringArray(R.array.drawer_titles);
		for (int i = 0; i < 6; i++) {
			activity.selectItem(i);
			ShadowLooper.idleMainLooper();
			save(activity.getWindow().getDecorView(), new File(dir, i + "-" + titles[i] + ".png"));
		}
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().visible().get();
		save(preferences.getWindow().getDecorView(), new File(dir, "6-" + titles[6] + ".png"));
		BaseActivity feedback = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
		save(feedback.getWindow().getDecorView(), new File(dir, "7-" + titles[7] + ".png"));
		System.out.println("Screens saved under " + dir.getAbsolutePath());
		FeedbackServer.stop();
	}

	/** Adds an entry as a user does: the menu item, a price in the picker, then Done. */
	private static void addEntry(MainActivity activity, int menuId, double price) {
		activity.onMenuItemSelected(0, new RoboMenuItem(menuId));
		AddEditData add = Robolectric.buildActivity(AddEditData.class,
				Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
		add.onDialogNumberSet(price);
		add.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
