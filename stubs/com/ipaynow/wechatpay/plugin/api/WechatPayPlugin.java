// Stand-in for the ipaynow WeChat pay plugin (com.ipaynow.wechatpay.plugin.api.WechatPayPlugin): a billing service,
// so pay() answers "02" (cancelled), "01" for an empty pay string, and "00" (paid) only after a test's own payNext().
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {

	private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();
	private static boolean payNext;

	private ReceivePayResult receiver;

	public static WechatPayPlugin getInstance() {
		return INSTANCE;
	}

	/** Makes the next pay() succeed (tests only). */
	public static synchronized void payNext() {
		payNext = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = payNext;
		payNext = false;
		return paid;
	}

	public WechatPayPlugin init(Activity activity) {
		return this;
	}

	public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	/** Answers the receiver on the main thread, as the plugin does after the WeChat screen closes. */
	public void pay(String preSignStr) {
		final ResponseParams response = new ResponseParams();
		if (preSignStr == null || preSignStr.length() == 0) {
			response.respCode = "01";
			response.errorCode = "PE001";
			response.respMsg = "pay string missing";
		} else if (takePaid()) {
			response.respCode = "00";
			response.respMsg = "paid";
		} else {
			response.respCode = "02";
			response.respMsg = "cancelled";
		}
		final ReceivePayResult target = receiver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onIpaynowTransResult(response);
				}
			}
		});
	}
}
