/*
 * Keeps app settings in one private SharedPreferences file named by preferencesName, with static
 * get and put calls for strings and booleans keyed by PreferenceKey. Each call fetches the file
 * again from the given Context and stores under the enum constant's name, since PreferenceKey does
 * not override toString. Writes use apply(), so they are queued and not yet on disk when the put
 * call returns.
 */
package com.dalrevio.wallpapermodder.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	/**
	 * Public and mutable: reassigning it sends every later get and put to a different preferences
	 * file.
	 */
	public static String preferencesName = "WallpaperModderPreferences";

	public static void putString(Context context, PreferenceKey key, String value) {
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key.toString(), value);
		editor.apply();
	}

	public static String getString(Context context, PreferenceKey key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return pref.getString(key.toString(), defValue);
	}

	public static void putBoolean(Context context, PreferenceKey key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key.toString(), value);
		editor.apply();
	}

	public static boolean getBoolean(Context context, PreferenceKey key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return pref.getBoolean(key.toString(), defValue);
	}

}
