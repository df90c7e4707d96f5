/*
 * Validates a request and starts a single StringHttpTask whose reply goes through
 * ArgsResponseListener to the caller.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.MessageHelper;

public class ArgsTask {

	private StringHttpTask requestTask;

	public static ArgsTask create() {
		return new ArgsTask();
	}

	/**
	 * 获取配置参数
	 * 
	 * @param context
	 * @param listener
	 */
	public void execute(Context context, String requestUrl, String requestJson, OnFrameHttpResultListener listener) {
		// A null URL or null/empty JSON ends the call with an error message and no listener
		// callback.
		if (requestUrl == null) {
			MessageHelper.error("url == null" + "   无法完成访问");
			return;
		}

		if (requestJson == null || "".equals(requestJson)) {
			MessageHelper.error("提交的数据为空");
			return;
		}
		
		// A running request is cancelled first and a new StringHttpTask is built, because each
		// AsyncTask can be executed only once; only the latest call keeps a task reference.
		if(requestTask!=null){
			requestTask.cancel(true);
		}
		
		requestTask = new StringHttpTask();
		requestTask.start(context, requestUrl, requestJson,new ArgsResponseListener(this,listener));

	}

}
