/*
 * Each call opens the named preferences file in private mode again. Only string values are stored.
 */
package com.fy.simplesdk.util;

import android.content.Context;

/**
 * SharedPreferences access by file and key. save and putString are the same operation.
 */
public class PrefsHelper {

	public static void putString(Context context, String file, String key, String value) {
		// commit writes synchronously and waits until the file is on disk, so a call on the UI
		// thread waits for storage.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void save(Context context, String file, String key, String value) {
		putString(context, file, key, value);
	}

	/**
	 * null when the key was never written.
	 */
	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}
}
