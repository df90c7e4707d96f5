/*
 * Runs one encoded request on AsyncTask's worker thread and turns the decoded reply into a success
 * or failure callback on the main thread. start stores the URL, context and listener, then
 * executes. requestInBackground calls sendRequest and decodeResponse, and handleResult checks
 * resultCode before calling the listener.
 */
package com.fy.simplesdk.http;

import android.content.Context;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.eneity.Result;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.util.JsonParser;

import java.io.InputStream;

public class StringHttpTask extends BaseHttpTask {

	/**
	 * Starts at 0 and counts decode passes; setRetryCount must be called before start to take
	 * effect.
	 */
	private int retryCount;
	private String url;
	private Context context;
	private OnFrameHttpResponeListener listener;
	
	public void setRetryCount(int count){
		retryCount = count;
	}
	
	public void start(Context context , String requestUrl, String requestJson, OnFrameHttpResponeListener listener){
		
		// With a null listener nothing runs, so no request is sent.
		if (listener == null) {
			Logger.v(this, "回调监听器 为 空");
			return;
		}
		
		Logger.d(this, "url:"+requestUrl);
		
		this.listener = listener;
		url = requestUrl;
		this.context = context;
		// AsyncTask allows execute only once per instance, so start can be called only once on
		// each StringHttpTask.
		execute(new String[]{requestJson});
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult( (String)result);
	}

	protected String requestInBackground(String... params)
    {
        // The loop repeats only when a reply arrived but decoded to null. With retryCount 0 that
        // means at most three passes, each of up to two POSTs, so six POSTs in the worst case.
        String responseBody = null;

        // 请求最多发送3次
        while ((responseBody == null) && (retryCount < 3))
        {
            if (isCancelled())
            {
                return responseBody;
            }

            InputStream responseStream = sendRequest(context, url, params[0]);
            if (responseStream == null)
            {
                // A null stream means sendRequest has already given up, so no further pass is
                // tried.
                return responseBody;
            }

            responseBody = decodeResponse(responseStream);

            retryCount++;
        }
        return responseBody;
    }
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected void handleResult(String result){
		super.onPostExecute(result);
		// A cancelled task or a null body goes to onFail. Otherwise the body must parse as a
		// Result with resultCode 0 to reach onResponse; resultCode 1, for example, ends in onFail.
		if (result != null && isCancelled() == false) {
			Result parsedResult = (Result) JsonParser.fromJson(Result.class, result);

			if (parsedResult != null && parsedResult.resultCode == 0) {
				listener.onResponse(result);
			} else {
				listener.onFail();
			}

		} else {
			listener.onFail();
		}
	}

}
