/*
 * Describes one payment channel, read by parse from a JSON object with short keys. parse fills the
 * public fields through JsonModel's getters. The source JSON is kept in the inherited json field,
 * and getKey reports this model's own key letter.
 */
package com.synodex.nsdk.model;

import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

/**
 * 支付渠道信息
 * 
 */
public class PayChannel extends JsonModel {
	private static String className = PayChannel.class.getSimpleName();

	// 支付方式的id
	public int paymentId;
	
	// 支付类型的id
	public int paymentType;
	
	// 支付类型名称
	public String paymentName;
	
	// 描述
	public String descr;
	
	// 通知地址
	public String notify_url;
	
	// 自身的金额
	public String selectMoney;
	
	// wap充值地址
	public String wapPayUrl;
	
	// 视图type
	public String viewType;
	
	/**
	 * selected is UI state only: parse never sets it, and toString leaves it out.
	 */
	public boolean selected = false;

	@Override
	public void parse(JSONObject json) {
		if (null != json) {
			// Stored first so that the inherited getInt and getString calls below read from this
			// object.
			this.json = json;
			// A null json leaves every field unchanged. Missing ids default to 0.
			this.paymentId = getInt("a", 0);
			this.paymentType = getInt("b", 0);
			this.paymentName = getString("c");
			this.descr = getString("d");
			this.notify_url = getString("e");
			this.selectMoney = getString("f");
			this.wapPayUrl = getString("g");
			// viewType is read from "i"; key "h" is not read.
			this.viewType = getString("i");
		}
	}

	@Override
	public String getKey() {
		return "e";
	}

	@Override
	public String toString() {
		return "PayChannel [paymentId=" + paymentId + ", paymentType="
				+ paymentType + ", paymentName=" + paymentName + ", descr=" + descr
				+ ", notify_url=" + notify_url + ", selectMoney=" + selectMoney 
				+ ", wapPayUrl=" + wapPayUrl + ", viewType=" + viewType +"]";
	}	
}
