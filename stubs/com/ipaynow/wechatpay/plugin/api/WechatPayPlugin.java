// Stand-in for the ipaynow WeChat pay plugin (com.ipaynow.wechatpay.plugin.api.WechatPayPlugin): a billing service,
// so pay() never pays: it answers "02" (cancelled), or "01" for an empty pay string.
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {

	private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();

	private ReceivePayResult receiver;

	public static WechatPayPlugin getInstance() {
		return INSTANCE;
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
