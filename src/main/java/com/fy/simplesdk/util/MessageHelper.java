/*
 * Static logging under the tag SimpleSdk; log appends its own tag after a bar. debug and info
 * check Logger.DEBUG at call time, and error does not.
 */
package com.fy.simplesdk.util;

import android.util.Log;

import com.fy.simplesdk.Logger;

/**
 * Log output of the HTTP layer, switched by Logger's debug flag (error always shows), and the
 * area name that the last location lookup found.
 */
public class MessageHelper {

	private static final String TAG = "SimpleSdk";

	private static String area;

	public static void log(String tag, String msg) {
		if (Logger.DEBUG) {
			// msg + "" turns a null message into the text "null" instead of passing null to Log.
			Log.d(TAG + "|" + tag, msg + "");
		}
	}

	public static void info(String msg) {
		if (Logger.DEBUG) {
			Log.i(TAG, msg + "");
		}
	}

	public static void error(String msg) {
		Log.e(TAG, msg + "");
	}

	public static void setArea(String area) {
		MessageHelper.area = area;
	}
}
