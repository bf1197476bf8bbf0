/*
 * Holds the web-pull service addresses, the names of the private folder and file for the daily
 * edited wallpaper, its notification channel, and the public pictures folder it is copied to.
 */
package com.dalrevio.wallpapermodder.config;

import android.os.Environment;

import java.io.File;

public class WallpaperConstants {

	// Web-pull service addresses: settings, not final, so that a run can point them elsewhere.
	public static String WEBPULL_TOKEN_URL = "https://www.reddit.com/api/v1/access_token";
	public static String WEBPULL_API_URL = "https://oauth.reddit.com";

	/**
	 * The receiver test looks for the saved PNG under these names in the app's private directory.
	 */
	public static final String DAILY_EDITED_WALLPAPER_FOLDER = "daily_edited_wallpaper";
	public static final String DAILY_EDITED_WALLPAPER_FILE = "daily_edited_wallpaper.png";

	public static final String CHANNEL_ID = "daily_edited_wallpaper";
	public static final String CHANNEL_NAME = "Daily edited wallpaper";

	/**
	 * Computed once, when the class loads, under the public Pictures directory; the receiver test
	 * expects a single .jpg copy here.
	 */
	public static final String DAILY_WALLPAPER_DIRECTORY = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DailyWallpapers").getPath();

}
