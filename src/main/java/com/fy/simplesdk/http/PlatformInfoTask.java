/*
 * Starts the platform-info request and offers saveExceptionFlag, which its response listener calls
 * to persist the server's exception-log flag.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.fy.simplesdk.util.PrefsHelper;

/**
 * 获取平台信息接口
 * 
 *
 */
public class PlatformInfoTask {

	private StringHttpTask requestTask;

	public static PlatformInfoTask create() {
		return new PlatformInfoTask();
	}

	public void execute(final Context context, String requestUrl, String requestJson,
			final OnFrameHttpResultListener listener) {
		if (requestUrl == null) {
			Logger.d(this, "url == null" + "   无法完成访问");
			return;
		}

		if (requestJson == null || "".equals(requestJson)) {
			Logger.d(this, "GetPlatformInfoTask 提交的数据为空");
			return;
		}
		
		if(requestTask!=null){
			requestTask.cancel(true);
		}
		
		requestTask = new StringHttpTask();
		// StringHttpTask loops while retryCount < 3, so starting at 2 allows one decode pass
		// instead of three; sendRequest still makes up to two POSTs within that pass.
		requestTask.setRetryCount(2);
		requestTask.start(context, requestUrl, requestJson,new PlatformInfoResponseListener(this,listener,context));
		
	}

	final void saveExceptionFlag(Context context, int exlogFlag) {
		// The int is stored as its decimal string (for example, 1 becomes "1") under the
		// "exception" and "exception_flag" names.
		PrefsHelper.putString(context, "exception", "exception_flag", String.valueOf(exlogFlag));
	}

	/**
	 * 取消任务
	 */
	public boolean cancelRequest() {
		// Returns false when no request was started or the task could not be cancelled.
		if (requestTask != null) {
			return requestTask.cancel(true);
		}
		return false;
	}

}
