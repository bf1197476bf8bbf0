/*
 * Robolectric tests of the rate sheet's two-step dialog. Each of the four answer paths is checked
 * for the intent it starts and for when, if ever, the sheet shows again. Launches run offline and
 * share preferences within a test, so the launch count grows from one launch to the next.
 */
package com.dalrevio.wallpapermodder;

import static com.dalrevio.wallpapermodder.StartExample.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RateAppFlowTest {

	@Before
	public void offline() {
		// The gallery behind the sheet then sends no request.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String sheetText(Activity activity) {
		// An empty description means the sheet did not show on that launch.
		return ((TextView) activity.findViewById(R.id.rateapp_description_text)).getText().toString();
	}

	// Answers the sheet, which shows from the third launch; returns what the answer started.
	private static Intent answer(int firstButton, int secondMessage, int secondButton) {
		// Launches 1 and 2 show nothing, which relies on each test starting with no launches
		// counted.
		assertEquals("", sheetText(launch().getActivity()));
		assertEquals("", sheetText(launch().getActivity()));
		Activity activity = launch().getActivity();
		assertEquals(activity.getString(R.string.rateapp_dialog_first_message), sheetText(activity));
		activity.findViewById(firstButton).performClick();
		// Lets the main looper apply the sheet's switch to its second message before the text is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(activity.getString(secondMessage), sheetText(activity));
		activity.findViewById(secondButton).performClick();
		// Null when the second button starts nothing, as after cancelling.
		return shadowOf(activity).getNextStartedActivity();
	}

	// Of launches 4 to 12, the first that shows the sheet; 0 for none.
	private static int nextPromptLaunch() {
		// Starts at 4 because answer used launches 1 to 3; each round launches a new activity.
		for (int launch = 4; launch <= 12; launch++) {
			if (!sheetText(launch().getActivity()).isEmpty()) {
				return launch;
			}
		}
		return 0;
	}

	@Test
	public void likeThenRateOpensTheStorePageAndEndsThePrompt() {
		Intent rate = answer(R.id.rateapp_ok_button, R.string.rateapp_dialog_second_positive_message, R.id.rateapp_ok_button);
		assertEquals("market://details?id=com.dalrevio.wallpapermodder", rate.getDataString());
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rating marks the prompt done, so none of launches 4 to 12 shows it.
		assertEquals(0, nextPromptLaunch());
	}

	@Test
	public void likeThenCancelPostponesThePromptToTheTenthLaunch() {
		assertNull(answer(R.id.rateapp_ok_button, R.string.rateapp_dialog_second_positive_message, R.id.rateapp_cancel_button));
		// Postponed at launch 3, the count reaches the threshold of 10 at the tenth launch
		// overall.
		assertEquals(10, nextPromptLaunch());
	}

	@Test
	public void dislikeThenFeedbackWritesAMailAndEndsThePrompt() {
		Intent feedback = answer(R.id.rateapp_cancel_button, R.string.rateapp_dialog_second_negative_message, R.id.rateapp_ok_button);
		// Feedback opens a mail to the address from resources with ACTION_SENDTO.
		assertEquals("mailto:feedback@dalrevio.com", feedback.getDataString());
		assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
		assertEquals(0, nextPromptLaunch());
	}

	@Test
	public void dislikeThenCancelEndsThePrompt() {
		assertNull(answer(R.id.rateapp_cancel_button, R.string.rateapp_dialog_second_negative_message, R.id.rateapp_cancel_button));
		assertEquals(0, nextPromptLaunch());
	}
}
