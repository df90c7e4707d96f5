/*
 * Keeps a process-wide singleton list of activities. addActivity registers an activity without
 * duplicates, and exitApp finishes every registered activity and empties the list.
 */
package com.synodex.nsdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 打开的界面登记表，exitApp 时全部关闭。
 */
public class ActivityRegistry {

	private static ActivityRegistry instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityRegistry() {
	}

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// 已经关闭的界面不再保留
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 关闭登记过的所有界面。
	 */
	public synchronized void exitApp() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared afterwards so that a later addActivity starts from an empty list.
		activities.clear();
	}
}
