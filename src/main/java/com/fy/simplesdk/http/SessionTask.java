/*
 * Requests a session through a fresh StringHttpTask and routes the reply through
 * SessionResponseListener; cancelRequest stops the most recent request.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.MessageHelper;

/**
 * 获取session接口
 * 
 *
 */
public class SessionTask {
	
	private StringHttpTask requestTask;

	public static SessionTask create() {
		return new SessionTask();
	}

	/**
	 * 获取session
	 * 
	 * @param context
	 * @param listener
	 */
	public void execute(Context context, String requestUrl, String requestJson, OnFrameHttpResultListener listener) {
		// A null URL or null/empty JSON shows an error and returns; the listener gets no call.
		if (requestUrl == null) {

			MessageHelper.error("url == null" + "   无法完成访问");
			return;
		}

		if (requestJson == null || "".equals(requestJson)) {
			MessageHelper.error("提交的数据为空");
			return;
		}

		
		// Cancelling before replacing keeps at most one request in flight per SessionTask.
		if(requestTask!=null){
			requestTask.cancel(true);
		}
		
		requestTask = new StringHttpTask();
		requestTask.start(context, requestUrl, requestJson, new SessionResponseListener(this,listener));
		
	}
	
	/**
	 * 取消任务
	 */
	public boolean cancelRequest() {
		// Returns false if nothing was started or the task could not be cancelled.
		if (requestTask != null) {
			return requestTask.cancel(true);
		}
		return false;
	}
}
