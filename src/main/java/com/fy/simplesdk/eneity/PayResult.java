/*
 * Describes a payment outcome, with payment id, order id, integer status, description and SDK
 * order id, and writes it to a JSONObject under keys a to e.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult extends JsonEntity {

	public String paymentId;
	public String orderId;
	public int orderStatus;
	public String orderDescr;
	public String sdkorderId;

	@Override
	public JSONObject buildJson() {
		try {
			// A fresh object is built on each call; a JSONException prints its trace and returns
			// null.
			json = new JSONObject();
			put("a", paymentId);
			put("b", orderId);
			// orderStatus is the only int, stored under key c.
			put("c", orderStatus);
			put("d", orderDescr);
			put("e", sdkorderId);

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
		return "h";
	}

	@Override
	public String toString() {
		return "PayResult [paymentId=" + paymentId + ", orderId=" + orderId
				+ ", orderStatus=" + orderStatus + ", orderDescr=" + orderDescr
				+ "sdkorderId = " + sdkorderId + "]";
	}

}
