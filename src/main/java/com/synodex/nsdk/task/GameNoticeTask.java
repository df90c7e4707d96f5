/*
 * Fetches notice data in the background with ApiClient.fetchAdConfig, then parses it on the UI
 * thread and may hand the first notice to the shared ControllerView. The raw response is parsed
 * twice: once as a Result2 envelope to check resultCode, and once as a Notice array. The notice
 * passed in serves only as the request argument and is replaced by the server's first entry.
 */
package com.synodex.nsdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.synodex.nsdk.charge.ControllerView;
import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.JsonParser;

public class GameNoticeTask extends AsyncTask<Void, Void, String>{

	private Context context;
    private Notice notice;
    public GameNoticeTask(Context context,Notice notice){
    	this.context = context;
    	this.notice = notice;
    }
    @Override
    protected String doInBackground(Void... args) {
        return fetchGameNotice(args);
    }

    protected String fetchGameNotice(Void... args) {
        return ApiClient.getInstance(context).fetchAdConfig(notice);
    }

    @Override
    protected void onPostExecute(final String result) {
        handleGameNotice(result);
    }

    protected void handleGameNotice(final String resultString) {
        super.onPostExecute(resultString);
        Result2 result = JsonParser.parseObject(Result2.class, resultString);
        if (result != null && result.resultCode == 0) {
            Notice[] notices = JsonParser.parseArray(Notice.class,
                    resultString);
            if (notices == null || notices.length < 1) {
                return;
            }
            notice = notices[0];
            // The notice is positioned only when the ControllerView panel is not already showing
            // and its id is not recorded under game_notice_id in the game notice file. This task
            // never writes that file.
            if(!ControllerView.getInstance(context).panel.isShowing()&&!AppInfoUtil.hasStoredValue(context, "/synodex/data/notice/gameNotice.dat", "game_notice_id", notice.noticeId+"")){
            	ControllerView.getInstance(context).updatePosition(context, notice);
            }
        }

    }
	

}
