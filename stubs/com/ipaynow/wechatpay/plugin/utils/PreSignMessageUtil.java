// Stand-in for the ipaynow plugin's pre-sign helper: joins the order fields as sorted key=value pairs.
package com.ipaynow.wechatpay.plugin.utils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class PreSignMessageUtil {
	public String appId;
	public String mhtOrderNo;
	public String mhtOrderName;
	public String mhtOrderType;
	public String mhtCurrencyType;
	public String mhtOrderAmt;
	public String mhtOrderDetail;
	public String mhtOrderTimeOut;
	public String mhtOrderStartTime;
	public String notifyUrl;
	public String mhtCharset;
	public String mhtReserved;
	public String consumerId;
	public String consumerName;
	public String payChannelType;

	/** Returns the non-empty fields as key=value pairs, sorted by key and joined with '&'. */
	public String generatePreSignMessage() {
		Map<String, String> values = new TreeMap<String, String>();
		for (Field f : PreSignMessageUtil.class.getFields()) {
			try {
				Object v = f.get(this);
				if (v != null && v.toString().length() > 0) {
					values.put(f.getName(), v.toString());
				}
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
