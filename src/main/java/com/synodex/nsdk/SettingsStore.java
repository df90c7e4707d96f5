/*
 * A static helper that looks up one string in the private preferences file on every call, with no
 * caching.
 */
package com.synodex.nsdk;

import android.content.Context;

/**
 * Reads the "settings" preferences that TCLocationUtil writes (location_area, location_latitude,
 * location_longitude). init is called from FYGameSdk.init; before it every read gives the default.
 */
public class SettingsStore {

	private static Context context;

	public static void init(Context ctx) {
		// Keeps the application context rather than the caller's, so this static field never holds
		// an activity alive.
		context = ctx.getApplicationContext();
	}

	public static String getString(String key, String defValue) {
		if (context == null) {
			return defValue;
		}
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, defValue);
	}
}
