/*
 * Turns a decoded server reply into a Result that carries its Args and hands it to the caller's
 * listener; a missing listener is reported through MessageHelper instead.
 */
package com.fy.simplesdk.http;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.eneity.Args;
import com.fy.simplesdk.eneity.Result;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.JsonParser;
import com.fy.simplesdk.util.MessageHelper;

class ArgsResponseListener implements OnFrameHttpResponeListener{

	private final ArgsTask owner;
	private final OnFrameHttpResultListener listener;
	
	ArgsResponseListener(ArgsTask owner , OnFrameHttpResultListener listener){
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(String response) {
		Logger.d(this, "response:"+response);
        Result result = null;
        
        // The same JSON is parsed twice, once as Result and once as Args, and the Args object is
        // attached to result.args. A null response still reaches onSuccess, with a null result and
        // code 0.
        if(response!=null){
			result = (Result)JsonParser.fromJson(Result.class, response);
			result.args = (Args)JsonParser.fromJson(Args.class, response);
		}
		if(listener!=null){
			listener.onSuccess(result,0);
		}else{
			MessageHelper.info("ArgsListenenr==null");
			
		}
	}

	@Override
	public void onFail() {
		if(listener!=null){
			listener.onFail();
		}else{
			MessageHelper.info("ArgsListenenr==null");
		}
	}

	@Override
	public void onCancelled() {
		
	}
	
	
}
