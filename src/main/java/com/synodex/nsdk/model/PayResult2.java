/*
 * Holds the result of a created payment (payment id, order id, order status and description) and
 * writes it to JSON under keys a through d.
 */
package com.synodex.nsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;
import com.synodex.nsdk.util.Logger2;

/**
 * 创建支付返回的结果
 * 
 */
public class PayResult2 extends JsonModel {
	private static String className = PayResult2.class.getSimpleName();
   
	// 支付类型的ID
	public int paymentId;
	
	// 订单ID
	public String orderId;

	// 订单的状态
	public int orderStatus;
	
	// 订单的描述
	public String orderDescr;


	/**
	 * 创建支付的对象写入json格式
	 * @return JSONObject
	 */
	public JSONObject toJson() {
		try {
			// A new object replaces the json field on each call; a JSONException makes the method
			// return null, so callers must check.
			json = new JSONObject();
			put("a", paymentId);
			put("b", orderId);
			put("c", orderStatus);
			put("d", orderDescr);
		} catch (JSONException e) {
			if(Logger2.debugEnabled) {
				e.printStackTrace();
			}
			return null;
		}
		return json;
	}
	
	@Override
	public void parse(JSONObject json) {
		
	}

	@Override
	public String getKey() {
		return "h";
	}

	@Override
	public String toString() {
		return "PayResult [paymentId=" + paymentId + ", orderId=" + orderId + ", orderStatus=" + orderStatus
				+ ", orderDescr=" + orderDescr + "]";
	}
}
