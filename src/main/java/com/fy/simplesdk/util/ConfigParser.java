/*
 * readConfig returns null on every call, and parseConfig returns a new empty HashMap whatever text
 * it is given, so any lookup of a flag finds nothing.
 */
package com.fy.simplesdk.util;

import java.util.HashMap;

/**
 * Debug flags of a config file. No config ships with the SDK and nothing reads the flags, so
 * readConfig gives null and there are no flags.
 */
public class ConfigParser {

	public static String readConfig() {
		return null;
	}

	public static HashMap<String, String> parseConfig(String config) {
		return new HashMap<String, String>();
	}
}
