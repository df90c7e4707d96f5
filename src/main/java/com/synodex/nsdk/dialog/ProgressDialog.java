/*
 * Lays out a horizontal row in code, with a spinner followed by a text, and uses no resources. It
 * adds no listeners or logic of its own, so whoever shows it must attach listeners and dismiss it.
 */
package com.synodex.nsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;

/**
 * The "logging in" box of the login screen. With an account (silent login) it names the account.
 * It can be cancelled; the controller hangs its cancel listeners on it.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Activity activity) {
		// A null account selects the plain message without a name.
		this(activity, null);
	}

	public ProgressDialog(Activity activity, String account) {
		super(activity);
		// The title feature has to be requested before the setContentView call at the end of the
		// constructor, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		// The back key cancels, but taps outside the box are ignored, so it cannot vanish from a
		// stray touch.
		setCanceledOnTouchOutside(false);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DensityUtil.dip2px(activity, 15);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(activity));

		TextView messageView = new TextView(activity);
		messageView.setTextSize(16);
		// Example: account "abc" gives "abc，正在登录...", while null gives the text alone.
		messageView.setText(account == null ? "正在登录..." : account + "，正在登录...");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only a left margin is set, so the text sits one padding width to the right of the
		// spinner.
		lp.leftMargin = padding;
		layout.addView(messageView, lp);
		setContentView(layout);
	}
}
