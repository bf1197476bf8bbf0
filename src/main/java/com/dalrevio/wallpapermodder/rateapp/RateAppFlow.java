/*
 * Connects the rating prompt to storage, analytics and store links. After RateAppPreferences.init,
 * the sheet is set up and the show event logged only inside the onShown callback that checkShow
 * receives. Each choice logs its own event. Like opens the store rating and dislike opens
 * feedback. Both of these, plus dislike-cancel, mark the prompt done, while like-cancel only sets
 * it as postponed.
 */
package com.dalrevio.wallpapermodder.rateapp;

import android.app.Activity;

import com.dalrevio.wallpapermodder.config.StoreLinks;
import com.dalrevio.wallpapermodder.core.AnalyticsLogger;

public class RateAppFlow {

	public static void show(Activity activity) {
		RateAppPreferences.init(activity);

		RateAppPreferences.checkShow(activity, new RateAppShownListener() {
			@Override
			public void onShown() {
				AnalyticsLogger.logEvent("rateapp_show");

				RateAppBottomSheet.setUp(activity, new RateAppChoiceListener() {
					@Override
					public void onLike() {
						RateAppPreferences.markDone(activity);

						AnalyticsLogger.logEvent("rateapp_onlikerate");
						StoreLinks.rateApp(activity);
					}

					@Override
					public void onLikeCancel() {
						AnalyticsLogger.logEvent("rateapp_onlikecancel");
						RateAppPreferences.setPostponed(activity, true);
					}

					@Override
					public void onDislike() {
						RateAppPreferences.markDone(activity);

						AnalyticsLogger.logEvent("rateapp_ondislikefeedback");
						StoreLinks.sendFeedback(activity);
					}

					@Override
					public void onDislikeCancel() {
						AnalyticsLogger.logEvent("rateapp_ondislikecancel");
						RateAppPreferences.markDone(activity);
					}
				});
			}
		});
	}

}
