/*
 * Callback handed to RateAppPreferences.checkShow; RateAppFlow builds the rating sheet inside
 * onShown.
 */
package com.dalrevio.wallpapermodder.rateapp;

public interface RateAppShownListener {

	void onShown();

}
