/*
 * Sets the main layout, which holds the gallery fragment, and then runs the rate-app flow on every
 * creation.
 */
package com.dalrevio.wallpapermodder.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevio.wallpapermodder.R;
import com.dalrevio.wallpapermodder.rateapp.RateAppFlow;

public class MainActivity extends AppCompatActivity {

	/**
	 * Extra that the daily notification's content intent sets to true, as the receiver test
	 * checks.
	 */
	public static final String EXTRA_DAILY_EDITED_WALLPAPER = "EXTRA_DAILY_EDITED_WALLPAPER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		RateAppFlow.show(this);
	}

}
