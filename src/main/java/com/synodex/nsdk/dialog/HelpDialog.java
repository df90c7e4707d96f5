/*
 * A help dialog for the chat screen, built entirely in code: a title, fixed instruction text and a
 * button that dismisses it.
 */
package com.synodex.nsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;

/**
 * 客服聊天的帮助说明
 */
public class HelpDialog extends Dialog implements View.OnClickListener {

	public HelpDialog(Activity activity) {
		super(activity);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels, used for the outer padding and for the space above and below
		// the text.
		int pad = DensityUtil.dpToPx(activity, 16);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, pad);

		TextView titleView = new TextView(activity);
		titleView.setText("帮助");
		titleView.setTextSize(20f);
		titleView.setTextColor(0xff333333);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView textView = new TextView(activity);
		textView.setText("1. 点击“我要提问”，输入您的问题后点击“发送”，客服会尽快回复您。\n"
				+ "2. 每条消息不超过120个字，请勿包含敏感字眼。\n"
				+ "3. 点击右上角的喇叭可以打开或关闭提示音。\n"
				+ "4. 聊天记录保存在本机，下次进入时仍可查看。");
		textView.setTextSize(16f);
		textView.setTextColor(0xff666666);
		textView.setPadding(0, pad, 0, pad);
		layout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Button closeButton = new Button(activity);
		closeButton.setText("知道了");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setBackgroundColor(0xff7cb600);
		closeButton.setOnClickListener(this);
		layout.addView(closeButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// Any click here comes from the close button, the only view given this listener.
		dismiss();
	}
}
