/*
 * Reads and writes single boolean and string values in private SharedPreferences files chosen by
 * name on each call; every write is committed at once.
 */
package com.synodex.nsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences。
 */
public class PreferenceUtils {

	private PreferenceUtils() {
	}

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String file, String key) {
		// A missing key reads as false.
		return prefs(context, file).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String file, String key, boolean value) {
		// commit writes synchronously on the calling thread, and its success result is discarded.
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String file, String key) {
		// A missing key reads as an empty string, so it cannot be told apart from an empty string
		// that was stored.
		return prefs(context, file).getString(key, "");
	}

	public static void putString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}
}
