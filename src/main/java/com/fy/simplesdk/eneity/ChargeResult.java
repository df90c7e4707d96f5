/*
 * Carries a charge result, with order id, result text, partner and notify details, goods text,
 * rate and product description, to and from a JSONObject. buildJson writes keys a to h. parseJson
 * reads the same keys and also key i into ext.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResult extends JsonEntity {

	public String orderId;
	public String resultStr;
	public String partnerId;
	public String notifyUrl;
	public String goodsDesc;
	public String goodsName;
	public int rate;
	public String produceDesc;
	public String ext; // 扩展字段

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", orderId);
			put("b", resultStr);
			put("c", partnerId);
			put("d", notifyUrl);
			// Key e holds goodsName and f holds goodsDesc; parseJson uses the same pairing.
			put("e", goodsName);
			put("f", goodsDesc);
			put("g", rate);
			put("h", produceDesc);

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
			orderId = getString("a");
			resultStr = getString("b");
			partnerId = getString("c");
			notifyUrl = getString("d");
			goodsDesc = getString("f");
			goodsName = getString("e");
			// Rate passes -1 as its default rather than 0, so a missing rate can be told apart
			// from a zero rate.
			rate = getInt("g", -1);
			produceDesc = getString("h");
			ext = getString("i");
		}
	}

	@Override
	public String getShortName() {
		return "j";
	}

	@Override
	public String toString() {
		return "ChargeResult [orderId=" + orderId + ", resultStr=" + resultStr
				+ ", partnerId=" + partnerId + ", notifyUrl=" + notifyUrl
				+ ", goodsDesc=" + goodsDesc + ", goodsName=" + goodsName
				+ ", rate=" + rate + ", produceDesc=" + produceDesc + ", ext="
				+ ext + "]";
	}

}
