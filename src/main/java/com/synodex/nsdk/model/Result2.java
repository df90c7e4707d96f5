/*
 * Holds a server reply code, its description and an operator charge message, read from JSON keys
 * a, b and d; key c is not read.
 */
package com.synodex.nsdk.model;

import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

/**
 * 返回信息
 * 
 */
public class Result2 extends JsonModel {
	private static String className = Result2.class.getSimpleName();

	// 返回码
	public int resultCode;
	
	// 返回结果
	public String resultDescr;
	
	// 计费返回的信息（运营商出现的）
	public String chargeDescr;

	@Override
	public void parse(JSONObject json) {
		if (null != json) {
			this.json = json;
			// resultCode is read with 1 as the second argument, unlike the 0 passed for most int
			// fields in the other models.
			this.resultCode = getInt("a", 1);
			this.resultDescr = getString("b");
			this.chargeDescr = getString("d");
		}
	}

	@Override
	public String getKey() {
		return "r";
	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", resultDescr="
				+ resultDescr + ", chargeDescr=" + chargeDescr + "]";
	}
}
