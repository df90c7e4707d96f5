/*
 * Runs one background fetch of the game notices per start command and keeps no state between runs.
 * Binding returns no binder, so callers drive it only through start commands.
 */
package com.synodex.nsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.synodex.nsdk.activity.NoticeActivity;
import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.task.GameNoticeTask;

/**
 * 轮询服务: ServiceUtil starts it every polling interval while the floating icon is shown; each
 * start fetches the game notice for the panel beside the icon.
 */
public class PollingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notice notice = new Notice();
		notice.type = NoticeActivity.GAME_NOTICE_TYPE;
		new GameNoticeTask(this, notice).execute();
		// START_NOT_STICKY means that if the process is killed, the system does not recreate the
		// service; the next fetch waits for the next start.
		return START_NOT_STICKY;
	}
}
