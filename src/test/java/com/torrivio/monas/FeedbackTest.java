/*
 * Drives the feedback form end to end against a local FeedbackServer. It opens the form from
 * drawer entry 7, fills message and email, presses send and waits for the success toast, then
 * checks the fields the server received. A second send with an empty email must arrive with no
 * reply-to value.
 */
package com.torrivio.monas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private static void send(Intent intent, String message, String email) throws InterruptedException {
		BaseActivity form = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.feedback_message)).setText(message);
		((EditText) form.findViewById(R.id.feedback_email)).setText(email);
		// Recording the count first makes the loop wait for a new toast rather than one shown
		// earlier.
		int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.feedback_send).performClick();
		long deadline = System.currentTimeMillis() + 20000;
		// Sleeping and idling the main looper in turn lets work posted back to the main thread
		// run; the loop stops after 20 seconds.
		while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// If the deadline passes with no new toast, the latest toast is stale or absent and this
		// check fails.
		assertEquals(form.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsPostedWithAndWithoutEmail() throws Exception {
		FeedbackServer.start();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
			drawer.performItemClick(null, 7, 7);
			// The same intent is reused, so each send builds a fresh form activity.
			Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
			send(intent, "Great app", "me@example.org");
			assertEquals("Great app", FeedbackServer.message);
			assertEquals("me@example.org", FeedbackServer.replyTo);
			assertEquals("Monas Android App Feedback", FeedbackServer.title);
			send(intent, "No reply wanted", "");
			assertEquals("No reply wanted", FeedbackServer.message);
			assertNull(FeedbackServer.replyTo);
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			FeedbackServer.stop();
		}
	}
}
