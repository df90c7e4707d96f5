/*
 * Converts a reply into a Session for the caller. Missing or unparsable replies, failed requests
 * and cancellation all reach the listener's onFail.
 */
package com.fy.simplesdk.http;

import com.fy.simplesdk.eneity.Session;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.JsonParser;

class SessionResponseListener implements OnFrameHttpResponeListener{

	private final SessionTask owner;
	private final OnFrameHttpResultListener listener;
	
	/**
	 * No null check on the listener follows, so every callback requires a non-null listener.
	 */
	SessionResponseListener(SessionTask owner , OnFrameHttpResultListener listener){
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(String response) {
		if(response!=null){
			Session session = (Session) JsonParser.fromJson(Session.class,response);
            if(session!=null){
                listener.onSuccess(session,0);
                
            }else{
                // onFail is reused so that an unparsable body looks to the caller like a failed
                // request.
                onFail();
            }
		}else{
			onFail();
		}
	}

	@Override
	public void onFail() {
		listener.onFail();
	}

	@Override
	public void onCancelled() {
		listener.onFail();
	}
	
	
}
