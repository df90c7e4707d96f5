package com.fy.simplesdk.listener;

/**
 * Receives the raw response text of a request, or notice of cancellation or failure.
 */
public interface OnFrameHttpResponeListener {
	/**
	 * 当请求完成
	 * 
	 * @param result
	 */
	void onResponse(String result);


	/**
	 * 当请求被取消
	 */
	void onCancelled();


	/**
	 * 当请求失败
	 */
	void onFail();
}
