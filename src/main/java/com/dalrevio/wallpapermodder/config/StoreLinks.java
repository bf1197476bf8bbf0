/*
 * Opens the store page of this app's own package, or starts a mail to the feedback address with
 * the feedback subject, both taken from string resources.
 */
package com.dalrevio.wallpapermodder.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrevio.wallpapermodder.R;

public class StoreLinks {

	public static void rateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void sendFeedback(Activity activity) {
		// With SENDTO and a mailto URI, the recipient is carried in the URI and only the subject
		// is added as an extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
		activity.startActivity(intent);
	}

}
