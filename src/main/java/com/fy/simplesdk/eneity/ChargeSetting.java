/*
 * Converts four integer charge settings to and from a JSONObject under keys a to d. parseJson
 * fills each field with the default listed on it when its key is absent.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeSetting extends JsonEntity {

	public int chargeType;
	public int money;
	public int platformId;
	public int chargeMoney;

	@Override
	public JSONObject buildJson() {
		// On JSONException the trace is printed and null returned.
		try {
			json = new JSONObject();

			put("a", chargeType);
			put("b", money);
			put("c", platformId);
			put("d",chargeMoney);

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Passes 1, 20, 0 and 0 as defaults for chargeType, money, platformId and chargeMoney. A null
	 * argument leaves all fields at their current values.
	 */
	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			this.json = json;
			// Example: parsing {"b":50} gives chargeType 1, money 50, platformId 0 and chargeMoney
			// 0.
			chargeType = getInt("a", 1);
			money = getInt("b", 20);
			platformId = getInt("c", 0);
			chargeMoney = getInt("d", 0);
		}
	}

	@Override
	public String getShortName() {
		return "x";
	}

	@Override
	public String toString() {
		return "ChargeSetting [chargeType=" + chargeType + ", money=" + money
				+ ", platformId=" + platformId + "]";
	}

}
