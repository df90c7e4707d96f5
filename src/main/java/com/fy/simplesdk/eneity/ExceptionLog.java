/*
 * Packs an error report into a JSONObject under keys a to g: the message, source file, method,
 * line number, request URL, request body and platform id.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionLog extends JsonEntity {

	public String msg; // 例外信息
	public String fileName;
	public String methodName;
	public String lineNum;
	public String requestUrl;
	public String requestJson;
	public String platfromId;

	/**
	 * All seven values are strings, lineNum included; on JSONException null is returned.
	 */
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", msg);
			put("b", fileName);
			put("c", methodName);
			put("d", lineNum);
			put("e", requestUrl);
			put("f", requestJson);
			put("g", platfromId);

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String getShortName() {
		return "s";
	}

}
