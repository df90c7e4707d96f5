/*
 * Converts a generic request of ten string arguments plus an operation name to and from a
 * JSONObject. buildJson writes arg1 to arg10 under keys a to j and operation under z, and
 * parseJson reads the same keys back, so the two key tables must change together.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class Args extends JsonEntity {

	public String arg1;
	public String arg2;
	public String arg3;
	public String arg4;
	public String arg5;
	public String arg6;
	public String arg7;
	public String arg8;
	public String arg9;
	public String arg10;

	public String operation;

	/**
	 * Starts from a new JSONObject on each call, so nothing from an earlier build or parse carries
	 * over; a JSONException from any put prints its trace and yields null.
	 */
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", arg1);
			put("b", arg2);
			put("c", arg3);
			put("d", arg4);
			put("e", arg5);
			put("f", arg6);
			put("g", arg7);
			put("h", arg8);
			put("i", arg9);
			put("j", arg10);
			put("z", operation);

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null argument leaves every field as it was; otherwise the object is stored in this.json
	 * before the reads below.
	 */
	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			this.json = json;
			arg1 = getString("a");
			arg2 = getString("b");
			arg3 = getString("c");
			arg4 = getString("d");
			arg5 = getString("e");
			arg6 = getString("f");
			arg7 = getString("g");
			arg8 = getString("h");
			arg9 = getString("i");
			arg10 = getString("j");
			operation = getString("z");

		}

	}

	/**
	 * Each entity in this package returns a different letter here.
	 */
	@Override
	public String getShortName() {
		return "q";
	}

	@Override
	public String toString() {
		return "Args [arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3
				+ ", arg4=" + arg4 + ", arg5=" + arg5 + ", arg6=" + arg6
				+ ", arg7=" + arg7 + ", arg8=" + arg8 + ", arg9=" + arg9
				+ ", arg10=" + arg10 + ", operation=" + operation + "]";
	}

}
