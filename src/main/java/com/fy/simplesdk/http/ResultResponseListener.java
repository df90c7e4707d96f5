/*
 * Passes a reply to the caller as a generic Result.
 */
package com.fy.simplesdk.http;

import com.fy.simplesdk.eneity.Result;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.JsonParser;

class ResultResponseListener implements OnFrameHttpResponeListener{

	private final ResultTask owner;
	private final OnFrameHttpResultListener listener;
	
	ResultResponseListener(ResultTask owner , OnFrameHttpResultListener listener){
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(String response) {
		// onSuccess is called with code 0 whenever a listener exists, even if parsing yields null.
		Result result = null;
		if(response!=null){
			result = (Result)JsonParser.fromJson(Result.class, response);
		}
		if(listener!=null){
			listener.onSuccess(result,0);
		}
	}

	@Override
	public void onFail() {
		
	}

	@Override
	public void onCancelled() {
		
	}
	
	
}
