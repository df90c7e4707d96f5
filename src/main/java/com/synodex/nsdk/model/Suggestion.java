/*
 * Holds a content text and a contact string and maps them to and from a JSONObject under keys "a"
 * and "b".
 */
package com.synodex.nsdk.model;

import com.synodex.nsdk.model2.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion extends JsonModel{

	
	public String content;
	public String contact;
	
	public JSONObject toJson() {
		json = new JSONObject();
		try {
			// Any exception is only printed, and the object built so far is still returned, never
			// null.
			putString("a", content);
		    putString("b", contact);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}

	@Override
	public void parse(JSONObject json) {
		this.json = json;
		content = getString("a");
		contact = getString("b");
	}

	@Override
	public String getKey() {
		return "n";
	}

	@Override
	public String toString() {
		return "Suggestion[content = "+content+"contact = "+contact+"]";
	}

}
