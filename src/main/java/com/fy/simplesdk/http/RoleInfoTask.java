/*
 * Uploads role information. The caller may supply its own raw response listener; otherwise the
 * default RoleInfoResponseListener only reports success or failure through messages.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.util.MessageHelper;

public class RoleInfoTask {
	
	private StringHttpTask requestTask;

	public static RoleInfoTask create() {
		return new RoleInfoTask();
	}
	
	/**
	 * 上传角色信息
	 * 
	 * @param context
	 * @param listener
	 */
	public void execute(Context context, String requestUrl, String requestJson, OnFrameHttpResponeListener listener) {
		if (requestUrl == null) {
			MessageHelper.error("url == null" + "   无法完成访问");
			return;
		}
		
		if (requestJson == null || "".equals(requestJson)) {
			MessageHelper.error("提交的数据为空");
			return;
		}

		// An earlier upload is cancelled first, because a StringHttpTask instance cannot be
		// executed twice.
		if(requestTask!=null){
			requestTask.cancel(true);
		}
		
		requestTask = new StringHttpTask();
		// Unlike the other tasks, a caller-supplied listener receives the raw decoded text, not a
		// parsed object.
		requestTask.start(context, requestUrl, requestJson,listener != null ? listener : new RoleInfoResponseListener(this));
	}

}
