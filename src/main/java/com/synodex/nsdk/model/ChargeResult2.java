/*
 * Holds the reply to a created charge: order id, payment parameters as a plain string and as a
 * JSON string, partner id and order description, read from keys a through d and j.
 */
package com.synodex.nsdk.model;

import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

/**
 * 创建充值返回数据
 * 
 */
public class ChargeResult2 extends JsonModel {

	// 系统生成的订单号
	public String orderId;
	
	// 支付方式需要的参数(字符串)
	public String resultStr;
	
	// 商户号码
	public String partnerId;
	
	// 订单描述
	public String orderDesc;
	
	// 支付方式需要的参数(json串)
	public String jsonParams;
	
	@Override
	public void parse(JSONObject json) {
		if(null != json) {
			this.json = json;
			this.orderId = getString("a");
			this.resultStr = getString("b");
			this.partnerId = getString("c");
			this.orderDesc = getString("d");
			// jsonParams comes from key j; keys e through i are not read.
			this.jsonParams = getString("j");
		}
	}

	@Override
	public String getKey() {
		return "j";
	}

	@Override
	public String toString() {
		return "ChargeResult [orderId=" + orderId + ", resultStr="
				+ resultStr + ", partnerId=" + partnerId + ", jsonParams=" + jsonParams + "]";
	}

}
