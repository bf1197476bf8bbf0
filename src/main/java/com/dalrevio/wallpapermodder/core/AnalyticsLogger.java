/*
 * Writes each event name at info level under the tag AnalyticsLogger, which
 * GalleryWebPullFragmentTest filters on.
 */
package com.dalrevio.wallpapermodder.core;

import android.util.Log;

// Stand-in for the analytics service, which this build has none of: events go to logcat.
public class AnalyticsLogger {

	public static void logEvent(String event) {
		Log.i("AnalyticsLogger", event);
	}

}
