/*
 * Receives one of four results from the rating sheet: a like or a dislike, each either confirmed
 * or cancelled.
 */
package com.dalrevio.wallpapermodder.rateapp;

public interface RateAppChoiceListener {

	void onLike();

	void onLikeCancel();

	void onDislike();

	void onDislikeCancel();

}
