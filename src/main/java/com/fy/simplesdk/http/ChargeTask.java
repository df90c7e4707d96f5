/*
 * Sends a charge request through a fresh StringHttpTask and routes the reply through
 * ChargeResponseListener; cancelRequest stops the latest request.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;

/**
 * 用户充值接口：
 */
public class ChargeTask {

	private StringHttpTask requestTask;

	public static ChargeTask create() {
		return new ChargeTask();
	}

	/**
	 * 发起充值请求
	 * 
	 * @param context
	 * @param listener
	 */
	public void execute(Context context, String requestUrl, String requestJson, OnFrameHttpResultListener listener) {
		// Invalid input only logs, with no listener callback.
		if (requestUrl == null) {

			Logger.v(this, "url == null" + "   无法完成访问");
			return;
		}

		if (requestJson == null || "".equals(requestJson)) {
			Logger.v(this, "提交的数据为空");
			return;
		}

		// Because the task is replaced, overlapping calls leave only the newest request active.
		if (requestTask != null) {
			requestTask.cancel(true);
		}

		requestTask = new StringHttpTask();
		requestTask.start(context, requestUrl, requestJson, new ChargeResponseListener(this, listener));
	}

	/**
	 * 取消任务
	 */
	public boolean cancelRequest() {
		// Returns false when nothing was started, or when cancel(true) fails because the task has
		// already finished.
		if (requestTask != null) {
			return requestTask.cancel(true);
		}
		return false;
	}

}
