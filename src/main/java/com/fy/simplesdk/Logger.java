/*
 * Writes log lines whose tag combines "SimpleSdk", the caller and the calling method's name. v
 * always logs at error level. d logs at debug level only while the static DEBUG flag is true; it
 * starts true and setDebug changes it.
 */
package com.fy.simplesdk;

import android.util.Log;

public class Logger {

	public static boolean DEBUG = true;
	private static final String TAG = "SimpleSdk";

	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	public static void v(Object caller, Object message) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Index 1 of a fresh exception's stack trace is the method that called v. For example,
		// Logger.d(this, "excute") inside GetDataImpl.getChargeSetting gives the tag
		// "[SimpleSdk|GetDataImpl|getChargeSetting]".
		StackTraceElement st = new Exception().getStackTrace()[1];
		if (caller != null) {
			Class<?> clazz = caller.getClass();
			// A String caller is written into the tag as given. Any other object contributes its
			// class's simple name.
			if (clazz.getName().equals(String.class.getName())) {
				sb.append(TAG).append("|").append(caller).append("|")
						.append(st.getMethodName()).append("]");
			} else {
				sb.append(TAG).append("|").append(clazz.getSimpleName())
						.append("|").append(st.getMethodName()).append("]");
			}
		} else {
			sb.append(TAG).append("|").append(st.getMethodName()).append("]");
		}

		Log.e(sb.toString(), message + "");
	}

	public static void d(Object caller, Object message) {
		if (DEBUG) {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			StackTraceElement st = new Exception().getStackTrace()[1];
			if (caller != null) {
				Class<?> clazz = caller.getClass();
				if (clazz.getName().equals(String.class.getName())) {
					sb.append(TAG).append("|").append(caller).append("|")
							.append(st.getMethodName()).append("]");
				} else {
					sb.append(TAG).append("|").append(clazz.getSimpleName())
							.append("|").append(st.getMethodName()).append("]");
				}
			} else {
				sb.append(TAG).append("|").append(st.getMethodName())
						.append("]");
			}

			Log.d(sb.toString(), message + "");
		}
	}
}
