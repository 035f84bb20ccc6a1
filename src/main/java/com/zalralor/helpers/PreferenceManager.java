/*
 * A singleton over the app's default shared preferences. getString gives null for a missing key,
 * and App must have been created first, since the preferences come from App.get().
 */
package com.zalralor.helpers;

import android.content.SharedPreferences;

/**
 * The app's default shared preferences.
 */
public final class PreferenceManager {
	
	private static final PreferenceManager INSTANCE = new PreferenceManager();
	
	public static PreferenceManager get() {
		return INSTANCE;
	}
	
	public String getString(String key) {
		return prefs().getString(key, null);
	}
	
	private SharedPreferences prefs() {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(App.get());
	}
}
