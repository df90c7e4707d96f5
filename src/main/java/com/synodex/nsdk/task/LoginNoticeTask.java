/*
 * Fetches the login notice in the background and, on the UI thread, either shows the server's
 * first notice once or tells the LoginController to start its retry timer. The notice id is stored
 * after the notice is shown, and a later run that finds the same id stored also falls back to the
 * retry timer. The first notice is published in the static loginNotice field whether or not it has
 * been seen before.
 */
package com.synodex.nsdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.JsonParser;
import com.synodex.nsdk.util.Logger2;

import java.util.Properties;

public class LoginNoticeTask extends AsyncTask<Void, Void, String> {

	private LoginController presenter;
	private Notice notice;
	private Context context;

	public LoginNoticeTask(final LoginController presenter, Notice notice) {
		this.presenter = presenter;
		this.notice = notice;
		// The activity is captured once here and is used as the ApiClient context on the
		// background thread.
		this.context = presenter.getActivity();
	}

	@Override
	protected String doInBackground(Void... args) {
		return fetchLoginNotice(args);
	}

	protected String fetchLoginNotice(Void... args) {
		return ApiClient.getInstance(context).fetchAdConfig(notice);
	}

	@Override
	protected void onPostExecute(final String result) {
		handleLoginNotice(result);
	}

	protected void handleLoginNotice(final String resultString) {
		super.onPostExecute(resultString);

		// A null response, a failed or unparsable envelope and an empty notice array all end in
		// startRetryTimer.
		if (resultString == null) {
			presenter.startRetryTimer();
		} else {
			Result2 result = JsonParser.parseObject(Result2.class, resultString);

			Notice[] notices = null;
			if (result != null && result.resultCode == 0) {
				notices = JsonParser.parseArray(Notice.class, resultString);
			}
			if (notices == null || notices.length < 1) {
				presenter.startRetryTimer();
			} else {
				// The server's first notice is the one checked, kept and displayed.
				notice = notices[0];
				SynodexAppService.loginNotice = notice;
				// Showing the notice, hiding progress and storing the id happen together, so a
				// notice with the same id is not shown again on a later run.
				if(!(AppInfoUtil.hasStoredValue(presenter.getActivity(), "/synodex/data/notice/loginNotice.dat", "login_notice_id", notice.noticeId+""))){
					presenter.showNotice(notice);
					presenter.hideProgress();
					storeNoticeId(notice.noticeId);
				}else{
					presenter.startRetryTimer();
				}
				
				Logger2.log("GetNoticeTask",
						"notice----->" + notice.toString());
			}
		}
	}

	/**
	 * Records the shown notice under login_notice_id, the key checked above, so that it is shown
	 * once and the next start logs in silently.
	 */
	private void storeNoticeId(int noticeId) {
		Properties props = new Properties();
		props.setProperty("login_notice_id", String.valueOf(noticeId));
		AppInfoUtil.storeValues("/synodex/data/notice/loginNotice.dat", props);
	}
}
