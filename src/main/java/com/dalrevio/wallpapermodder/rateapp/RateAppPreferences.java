/*
 * Counts launches and decides when the rate prompt may show. init must run once per launch and
 * checkShow compares the count with a threshold. markDone and setPostponed record the user's
 * answer.
 */
package com.dalrevio.wallpapermodder.rateapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

// Launch count and state of the rate prompt, in a SharedPreferences file of its own.
public class RateAppPreferences {

	private static final String PREFERENCES_NAME = "RateAppPreferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	// Counts one launch.
	public static void init(Context context) {
		SharedPreferences pref = getPreferences(context);
		// A missing key reads as 0, so the first launch after install stores 1.
		pref.edit().putInt("launchCount", pref.getInt("launchCount", 0) + 1).apply();
	}

	public static void checkShow(Activity activity, RateAppShownListener listener) {
		SharedPreferences pref = getPreferences(activity);
		// Shown from the third launch, or from the tenth once postponed.
		int launchesUntilPrompt = pref.getBoolean("postponed", false) ? 10 : 3;
		// The count is never reset here, so a postponed prompt returns at the tenth launch
		// overall, not ten launches later; once done is set, it never shows again.
		if (!pref.getBoolean("done", false) && pref.getInt("launchCount", 0) >= launchesUntilPrompt) {
			// Only the listener is called; recording the answer is left to markDone and
			// setPostponed.
			listener.onShown();
		}
	}

	public static void markDone(Context context) {
		getPreferences(context).edit().putBoolean("done", true).apply();
	}

	public static void setPostponed(Context context, boolean postponed) {
		getPreferences(context).edit().putBoolean("postponed", postponed).apply();
	}

}
