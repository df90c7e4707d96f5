/*
 * fromJson passes the entity class and the response text unchanged to the core
 * JsonParser.parseObject and returns its Object for the caller to cast.
 */
package com.fy.simplesdk.util;

/**
 * Reads one entity's section (by its short name) from a server answer; null when the section is
 * absent or unreadable. Same as the SDK's own JsonParser.parseObject, which it uses.
 */
public class JsonParser {

	public static Object fromJson(Class entityClass, String response) {
		return com.synodex.nsdk.util.JsonParser.parseObject(entityClass, response);
	}
}
