// Stand-in for the ipaynow WeChat pay plugin's result holder (respCode "00" paid, "01" failed, "02" cancelled).
package com.ipaynow.wechatpay.plugin.manager.route.dto;

public class ResponseParams {
	public String respCode;
	public String errorCode;
	public String respMsg;
}
