package com.fy.simplesdk.listener;

/**
 * Receives a result with its type code, or notice that the request failed.
 */
public interface OnFrameHttpResultListener {



	/**
	 * 当请求成功时
	 * 
	 * @param data
	 * @param type
	 */
	public void onSuccess(Object data, int type);

	/**
	 * 当请求失败时
	 */
	public void onFail();
}
