/*
 * Carries a result code, a result text, a charge text and a switch for collecting exception logs.
 * buildJson writes them under keys a, b, d and e, and parseJson reads them back from the same
 * keys.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends JsonEntity {

	private static String CLASS_NAME = Result.class.getSimpleName();

	public int resultCode;
	public String resultDescr;
	public String chargeDescr;
	public int exlogFlag;// 收集异常日志的开关
	public Args args;

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", resultCode);
			put("b", resultDescr);
			put("d", chargeDescr);
			put("e", exlogFlag);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			this.json = json;
			// resultCode and exlogFlag both pass 1 as their default, so parsing an empty object
			// gives 1 for each.
			resultCode = getInt("a", 1);
			resultDescr = getString("b");
			chargeDescr = getString("d");
			exlogFlag = getInt("e", 1);
		}
	}

	@Override
	public String getShortName() {
		return "r";
	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", resultDescr="
				+ resultDescr + ", chargeDescr=" + chargeDescr
				+ ", exlogFlag=" + exlogFlag + ", args=" + args + "]";
	}
}
