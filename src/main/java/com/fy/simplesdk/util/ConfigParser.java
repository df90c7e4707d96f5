package com.fy.simplesdk.util;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Debug flags as "key=value" lines. No config ships with the SDK, so readConfig gives null and the
 * flags are empty.
 */
public class ConfigParser {

	public static String readConfig() {
		return null;
	}

	public static HashMap<String, String> parseConfig(String config) {
		HashMap<String, String> flags = new HashMap<String, String>();
		if (TextUtils.isEmpty(config)) {
			return flags;
		}
		for (String line : config.split("\n")) {
			int i = line.indexOf('=');
			if (i > 0) {
				flags.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
			}
		}
		return flags;
	}
}
