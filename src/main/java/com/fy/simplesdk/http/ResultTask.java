/*
 * Sends a request whose reply the caller receives as a generic Result through
 * ResultResponseListener; cancelRequest stops the newest request.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.MessageHelper;

/**
 * 获取服务器返回信息
 * 
 */
public class ResultTask {

	private StringHttpTask requestTask;

	public static ResultTask create() {
		return new ResultTask();
	}

	public void execute(Context context, String requestUrl, String requestJson,  
			OnFrameHttpResultListener listener) {
		
		// Invalid input shows an error through MessageHelper and returns without any callback.
		if (requestUrl == null) {
			MessageHelper.error("url == null" + "   无法完成访问");
			return;
		}

		if (requestJson == null || "".equals(requestJson)) {
			MessageHelper.error("提交的数据为空");
			return;
		}
		
		// Any prior request from this object is cancelled before a fresh StringHttpTask starts,
		// since each AsyncTask executes only once.
		if(requestTask!=null){
			requestTask.cancel(true);
		}
		
		requestTask = new StringHttpTask();
		requestTask.start(context, requestUrl, requestJson,new ResultResponseListener(this,listener));
		
	}
	
	public boolean cancelRequest(){
		// Returns false when nothing was started or cancel(true) did not succeed.
		if(requestTask!=null){
			return requestTask.cancel(true);
		}
		return false;
	}

}
