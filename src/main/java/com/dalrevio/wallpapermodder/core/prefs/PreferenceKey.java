/*
 * Names the stored settings; PreferenceHelper uses each constant's exact name, such as firstStart,
 * as the key.
 */
package com.dalrevio.wallpapermodder.core.prefs;

public enum PreferenceKey {

	PRO,

	ADS_CONSENT,
	ADS_CONSENT_IS_EU,

	firstStart,

	DAILY_EDITED_WALLPAPER,

	DAILY_EDITED_WALLPAPER_STARTED,
	DAILY_EDITED_WALLPAPER_SAVE

}
