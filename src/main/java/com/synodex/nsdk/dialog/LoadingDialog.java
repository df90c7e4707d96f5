/*
 * A progress dialog with a spinner and a text line. The static pair keeps at most one shared
 * instance open.
 */
package com.synodex.nsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度框; initialize/dismissShared 管理一个共用的进度框
 */
public class LoadingDialog extends Dialog {

	private static LoadingDialog shared;

	public TextView messageView;

	public LoadingDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The user cannot close it with Back; it stays open until code dismisses it.
		setCancelable(false);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels, not dp.
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(activity));
		messageView = new TextView(activity);
		messageView.setTextColor(Color.BLACK);
		messageView.setText("正在加载...");
		messageView.setPadding(20, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
	}

	/**
	 * 显示共用的进度框
	 */
	public static void initialize(Activity activity) {
		// Any shared dialog still open is closed first, so repeated calls never stack dialogs.
		dismissShared();
		shared = new LoadingDialog(activity);
		shared.show();
	}

	/**
	 * 关闭共用的进度框
	 */
	public static void dismissShared() {
		if (shared != null) {
			if (shared.isShowing()) {
				shared.dismiss();
			}
			// Cleared even when the dialog was not showing, so the next initialize starts fresh.
			shared = null;
		}
	}
}
