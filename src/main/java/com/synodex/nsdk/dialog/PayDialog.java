/*
 * Shows a payment outcome message with a single confirm button, and closing the box in any way
 * finishes the host activity. The OK button only calls dismiss. The dialog is also its own dismiss
 * listener, so the button, the back key and any other dismissal all end in onDismiss, which
 * finishes the activity.
 */
package com.synodex.nsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.util.DensityUtil;

/**
 * 支付结果提示框, 关闭后结束充值界面(充值界面销毁时把结果回调给游戏)
 */
public class PayDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * The activity that onDismiss finishes; it is held for the dialog's whole life.
	 */
	private Activity activity;
	public TextView messageView;

	/** The message is the whole outcome; the result and payment id the callers pass are not shown. */
	public PayDialog(Activity activity, String msg, PayResult2 payResult) {
		this(activity, msg);
	}

	public PayDialog(Activity activity, String msg, PayResult2 payResult, int paymentId) {
		this(activity, msg);
	}

	public PayDialog(Activity activity, String msg) {
		super(activity);
		this.activity = activity;
		// Must run before setContentView below, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key cancels, and a cancel also reaches onDismiss, so it finishes the activity
		// just as the button does.
		setCancelable(true);
		setOnDismissListener(this);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = DensityUtil.dip2px(activity, 15);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);

		messageView = new TextView(activity);
		messageView.setTextSize(16);
		messageView.setTextColor(Color.BLACK);
		messageView.setText(msg);
		layout.addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Button okButton = new Button(activity);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		layout.addView(okButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Skips finish when the activity is already on its way out, so a repeated dismissal causes
		// no second finish.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
