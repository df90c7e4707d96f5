/*
 * Starts a service repeatedly through AlarmManager and cancels it again. Start and stop both build
 * the PendingIntent from the same class and action, and only that match lets stop find the alarm
 * that start registered.
 */
package com.synodex.nsdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 用 AlarmManager 定时重复启动轮询服务。
 */
public class ServiceUtil {

	private ServiceUtil() {
	}

	private static PendingIntent pendingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// The same context, class, action and request code 0 resolve to the same PendingIntent, so
		// stopPollingService cancels exactly what startPollingService scheduled.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 立即启动一次，之后每 seconds 秒再启动一次。
	 */
	public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first start is due now, and the interval is computed in long arithmetic.
		// ELAPSED_REALTIME does not wake a sleeping device, so starts may be delayed until it
		// wakes.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
				seconds * 1000L, pendingIntent(context, cls, action));
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = pendingIntent(context, cls, action);
		manager.cancel(pi);
		// The PendingIntent itself is cancelled too, and the service is then stopped in case it is
		// still running.
		pi.cancel();
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		context.stopService(intent);
	}
}
