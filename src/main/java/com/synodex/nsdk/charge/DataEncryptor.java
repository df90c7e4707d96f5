/*
 * Wraps a string in one shared Payload and returns the payload as JSON, first passing it through
 * Encrypt2.encode with argument "2" when the mode is 1. encryptData is exposed to WebView
 * JavaScript and is also reached from EncryptHandler; it sends the device info that ApiClient
 * holds for the navigation controller's activity.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.synodex.encrypt.Encrypt2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;

/**
 * 加密处理类
 */
public class DataEncryptor {

	private ChargeController chargeController;
	private NavigationController navigationController;
	private int type;
	private static final String TAG = DataEncryptor.class.getSimpleName();
	private Payload payload;
	private int mode = 0;

	/**
	 * This constructor leaves navigationController null, so encryptData needs an instance built
	 * from a NavigationController.
	 */
	public DataEncryptor(ChargeController chargeController, int type) {
		this.chargeController = chargeController;
		this.type = type;
		this.payload = getPayload();
	}

	public DataEncryptor(NavigationController navigationController) {
		this.navigationController = navigationController;
		this.payload = getPayload();
	}

	/**
	 * Created on first use and reused after that, so each encodeData call overwrites the content
	 * of the same Payload.
	 */
	public Payload getPayload() {
		if (payload == null) {
			payload = new Payload(this);
		}

		return payload;
	}

	@JavascriptInterface
	public String encryptData(int mode) {
		String postString = encodeData(ApiClient.getInstance(navigationController.activity).deviceInfo.toJson().toString(), mode);
		System.out.println("encryptData:" + postString);
		return postString;
	}

	/**
	 * 按需加密数据
	 * 
	 * @param encrypt
	 *            1-需要加密，其他-不加密
	 */
	public String encodeData(String postString, int encrypt) {
		if (encrypt == 1) {
			try {
				// If encoding throws, the stack trace is printed and content keeps whatever the
				// previous call stored.
				payload.content = Encrypt2.encode(postString, "2");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			payload.content = postString;
		}
		Logger2.log(TAG, "提交的数据----->" + payload.toJson().toString());
		return payload.toJson().toString();
	}

	private Handler handler = new EncryptHandler(this);

}
