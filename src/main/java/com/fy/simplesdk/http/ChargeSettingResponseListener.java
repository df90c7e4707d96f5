/*
 * Parses a successful reply into a ChargeSetting for the caller's listener. Null or unparsable
 * replies, failed requests and cancellation all reach the listener's onFail; with no listener,
 * each path only logs.
 */
package com.fy.simplesdk.http;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.eneity.ChargeSetting;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.JsonParser;

class ChargeSettingResponseListener implements OnFrameHttpResponeListener{

	private final ChargeSettingTask owner;
	private final OnFrameHttpResultListener listener;
	
	ChargeSettingResponseListener(ChargeSettingTask owner , OnFrameHttpResultListener listener){
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(String response) {
		// StringHttpTask calls this only with a non-null body whose Result has resultCode 0; the
		// null branch covers direct callers.
		if (response != null) {
			ChargeSetting chargeSetting = (ChargeSetting) JsonParser.fromJson(ChargeSetting.class, response);
			if(chargeSetting!=null){
				Logger.v(this,"chargeSetting:"+chargeSetting.toString());
				if (listener != null) {
					listener.onSuccess(chargeSetting,0);
				} else {
					Logger.v(this, "GetChargeSettingTask . GetChargeSettingListener 监听器==null");
				}
			}else{
				// onFail is reused so that a body which does not map to ChargeSetting looks the
				// same to the caller as a network failure.
				onFail();
			}
		}else{
			if (listener != null) {
				listener.onFail();
			} else {
				Logger.v(this, "GetChargeSettingTask . GetChargeSettingListener 监听器==null");
			}
		}
	}

	@Override
	public void onFail() {
		if (listener != null) {
			listener.onFail();
		} else {
			Logger.v(this, "GetChargeSettingTask . GetChargeSettingListener 监听器==null");
		}
	}

	@Override
	public void onCancelled() {
		// Cancellation is reported as an ordinary failure.
		if (listener != null) {
			listener.onFail();
		} else {
			Logger.v(this, "GetChargeSettingTask . GetChargeSettingListener 监听器==null");
		}
	}
	
	
}
