/*
 * Runs a two-step rating prompt inside a bottom sheet view that the activity's layout already
 * holds. setUp fills in the first question and expands the sheet. Either first-step button
 * collapses it, waits 100 ms, swaps in the texts for the positive or negative branch, replaces
 * both buttons' click listeners, and expands it again. The second-step buttons only collapse the
 * sheet and report the choice through one of the four RateAppChoiceListener callbacks.
 */
package com.dalrevio.wallpapermodder.rateapp;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalrevio.wallpapermodder.R;

public class RateAppBottomSheet {

	public static void setUp(final Activity activity, final RateAppChoiceListener listener) {
		final BottomSheetBehavior behavior = BottomSheetBehavior.from(activity.findViewById(R.id.rateapp_bottom_sheet));
		// With a peek height of 0 and hiding turned off, the collapsed state shows nothing and the
		// sheet cannot reach STATE_HIDDEN, so collapsing is how this code closes it.
		behavior.setPeekHeight(0);
		behavior.setHideable(false);

		behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		final TextView descriptionText = activity.findViewById(R.id.rateapp_description_text);
		descriptionText.setText(activity.getString(R.string.rateapp_dialog_first_message));

		final Button okButton = activity.findViewById(R.id.rateapp_ok_button);
		okButton.setText(activity.getString(R.string.rateapp_dialog_first_button_ok));

		final Button cancelButton = activity.findViewById(R.id.rateapp_cancel_button);
		cancelButton.setText(activity.getString(R.string.rateapp_dialog_first_button_cancel));

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

				// The new texts and listeners are set only after the collapse request plus 100 ms
				// on a Handler bound to the calling thread; expanding is the last step.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						descriptionText.setText(activity.getString(R.string.rateapp_dialog_second_positive_message));
						okButton.setText(activity.getString(R.string.rateapp_dialog_second_positive_button_ok));
						cancelButton.setText(activity.getString(R.string.rateapp_dialog_second_positive_button_cancel));

						// Setting a new listener drops the first-step one, so later taps on the
						// same button reach the second-step callback instead.
						okButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

								listener.onLike();
							}
						});

						cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

								listener.onLikeCancel();
							}
						});

						behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				}, 100);
			}
		});

		// Mirror of the ok path that loads the negative-branch texts and reports onDislike or
		// onDislikeCancel.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						descriptionText.setText(activity.getString(R.string.rateapp_dialog_second_negative_message));
						okButton.setText(activity.getString(R.string.rateapp_dialog_second_negative_button_ok));
						cancelButton.setText(activity.getString(R.string.rateapp_dialog_second_negative_button_cancel));

						okButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

								listener.onDislike();
							}
						});

						cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

								listener.onDislikeCancel();
							}
						});

						behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				}, 100);
			}
		});

		// The sheet opens only here; the earlier collapse ensures it starts from the closed state.
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

}
