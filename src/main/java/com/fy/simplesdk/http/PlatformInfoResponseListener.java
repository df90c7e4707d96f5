/*
 * Handles the platform-info reply in two passes. It first reads the Result view to store the
 * exception-log flag through the owning PlatformInfoTask, then parses the same text as
 * PlatformInfo for the caller. Failure and cancellation both become the listener's onFail.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.eneity.PlatformInfo;
import com.fy.simplesdk.eneity.Result;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.JsonParser;

class PlatformInfoResponseListener implements OnFrameHttpResponeListener{

	private final PlatformInfoTask owner;
	private final OnFrameHttpResultListener listener;
	private final Context context;
	
	PlatformInfoResponseListener(PlatformInfoTask owner , OnFrameHttpResultListener listener,Context context){
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public void onResponse(String response) {
		Logger.d(this, "response:" + response);
		if (response != null) {
			Result result = (Result) JsonParser.fromJson(Result.class, response);
			// The flag is saved before the PlatformInfo parse, so it is stored even if that parse
			// then fails.
			if (result != null) {
				Logger.d(this, "Exception Flat =" + result.exlogFlag);
				owner.saveExceptionFlag(context, result.exlogFlag);
			} 

			PlatformInfo platformInfo = (PlatformInfo) JsonParser.fromJson(PlatformInfo.class, response);
			if (platformInfo != null) {
				Logger.d(this, "get PlatformInfo successfully");
				// The listener is called without a null check, so execute must be given a non-null
				// listener.
				listener.onSuccess(platformInfo,0);
				

			} else {
				Logger.d(this, "get PlatformInfo fail beacuse  mpInfo is null");
				listener.onFail();
			}

		} else {
			listener.onFail();
		}
	}

	@Override
	public void onFail() {
		listener.onFail();
	}

	@Override
	public void onCancelled() {
		// Cancellation is reported as a plain failure.
		listener.onFail();
	}
	
	
}
