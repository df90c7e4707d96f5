/*
 * Starts a charge-settings request whose reply reaches the caller through
 * ChargeSettingResponseListener.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;

/**
 * 获取充值设置
 *
 */
public class ChargeSettingTask {

	private StringHttpTask requestTask;

	public static ChargeSettingTask create() {
		return new ChargeSettingTask();
	}
	public void execute(Context context,String requestUrl,String requestJson,OnFrameHttpResultListener listener) {
		Logger.d(this, "excute");

		// A null URL or null/empty JSON only logs and returns; the listener hears nothing.
		if (requestUrl == null) {

			Logger.v(this, "url == null" + "   无法完成访问");
			return;
		}

		if (requestJson == null || "".equals(requestJson)) {
			Logger.v(this, "提交的数据为空");
			return;
		}
		
		// Any earlier request from this object is cancelled and replaced, since an AsyncTask
		// instance runs only once.
		if(requestTask!=null){
			requestTask.cancel(true);
		}
		
		requestTask = new StringHttpTask();
		requestTask.start(context, requestUrl, requestJson,new ChargeSettingResponseListener(this,listener));
		
	}
	
	

}
