/*
 * Builds a fresh JSON object from content on every toJson call, so a changed content appears in
 * the next object.
 */
package com.synodex.nsdk.charge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data DataEncryptor hands to a personal-centre page: the (encrypted) device JSON under
 * "data", as the page URL carries it.
 */
class Payload {

	String content;

	Payload(DataEncryptor owner) {
	}

	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("data", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
