/*
 * Pulls resultStatus and result out of a raw pay-result string. Other fields are ignored, and an
 * empty input leaves both values null.
 */
package com.synodex.nsdk.alipay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果, 原始格式 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

	/**
	 * Each value runs to the first } that is followed by another field or by the end: in
	 * result={k={v}}, the value is k={v}.
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|;?$)");

	private String resultStatus;
	private String result;

	public AlipayResult(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return;
		}
		Matcher m = FIELD.matcher(raw);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
