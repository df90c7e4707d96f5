/*
 * Parses a successful reply into a ChargeResult for the caller's listener. A null reply, an
 * unparsable reply, a transport failure and cancellation all end in the listener's onFail; when no
 * listener was given, each path only logs.
 */
package com.fy.simplesdk.http;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.eneity.ChargeResult;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.JsonParser;

class ChargeResponseListener implements OnFrameHttpResponeListener{

	private final ChargeTask owner;
	private final OnFrameHttpResultListener listener;
	
	ChargeResponseListener(ChargeTask owner , OnFrameHttpResultListener listener){
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(String response) {
		// StringHttpTask calls this only after the reply has parsed as a Result with resultCode 0,
		// so the only open question here is the ChargeResult shape.
		if (response != null) {
			ChargeResult chargeResult = (ChargeResult) JsonParser.fromJson(ChargeResult.class, response);
			if(chargeResult!=null){
				Logger.v(this,"chargeResult:"+chargeResult.toString());
				if (listener != null) {
					listener.onSuccess(chargeResult,0);
				} else {
					Logger.v(this, "GetPlatformInfoTask . GetPlatFormInfoListener 监听器==null");
				}
			}else{
				// Reuses onFail so that an unparsable body is reported to the caller exactly like
				// a failed request.
				onFail();
			}
		}else{
			if (listener != null) {
				listener.onFail();
			} else {
				Logger.v(this, "GetPlatformInfoTask . GetPlatFormInfoListener 监听器==null");
			}
		}
	}

	@Override
	public void onFail() {
		if (listener != null) {
			listener.onFail();
		} else {
			Logger.v(this, "GetPlatformInfoTask . GetPlatFormInfoListener 监听器==null");
		}
	}

	@Override
	public void onCancelled() {
		// Cancellation is reported as a plain failure; the caller cannot tell the two apart.
		if (listener != null) {
			listener.onFail();
		} else {
			Logger.v(this, "GetPlatformInfoTask . GetPlatFormInfoListener 监听器==null");
		}
	}
	
	
}
