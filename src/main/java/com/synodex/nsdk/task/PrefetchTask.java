/*
 * Queries the configuration through ApiClient in the background. handleResult is empty here, so
 * the response is dropped unless a subclass overrides it.
 */
package com.synodex.nsdk.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.synodex.nsdk.util.ApiClient;

public class PrefetchTask extends AsyncTask<Void, Void, String> {

	private Activity activity;

	public PrefetchTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves activity null, and that null is then passed to ApiClient.getInstance when the task
	 * runs.
	 */
	public PrefetchTask() {
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchConfig(params);
	}

	protected String fetchConfig(Void... params) {
		return ApiClient.getInstance(this.activity).queryConfig();
	}

	@Override
	protected void onPostExecute(final String result) {
		handleResult(result);
	}

	protected void handleResult(String response) {
	}

}
