/*
 * Builds the password reset form in code, on top of RechargeHeaderView's header and bodyLayout.
 * The constructor creates the info text, the code row and the password row. setController must
 * then be called, because until it runs no button has a listener. It wires the back, code and
 * confirm buttons to one controller, which tells them apart by id.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;

/**
 * Resets the password of an account through its bound phone: a code sent to the phone (30001,
 * counted down by VerifyCodeTimer) and the new password (30002 confirm). Back is id 10001.
 */
public class BindAccountView extends RechargeHeaderView {

	public EditText verifyCodeEdit;
	public Button verifyCodeButton;
	public View passwordToggle;
	public EditText passwordEdit;
	private Button confirmButton;

	public BindAccountView(Activity activity, String account, String bindMobile) {
		super(activity);
		setTitle("找回密码");
		backButton.setId(10001);
		int dp10 = DensityUtil.dip2px(activity, 10);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(VERTICAL);
		// Side padding is twice the top and bottom padding: 20 dp left and right, 10 dp above and
		// below.
		form.setPadding(dp10 * 2, dp10, dp10 * 2, dp10);
		bodyLayout.addView(form, new LayoutParams(-1, -2));

		TextView info = new TextView(activity);
		info.setText("帐号：" + account + "\n验证码将发送到绑定手机：" + bindMobile);
		info.setTextSize(17);
		form.addView(info, new LayoutParams(-1, -2));

		LinearLayout codeRow = new LinearLayout(activity);
		form.addView(codeRow, new LayoutParams(-1, -2));
		verifyCodeEdit = new EditText(activity);
		verifyCodeEdit.setHint("输入验证码");
		verifyCodeEdit.setSingleLine(true);
		// Width 0 with weight 1 lets the field take all the width the code button leaves over.
		codeRow.addView(verifyCodeEdit, new LayoutParams(0, -2, 1));
		verifyCodeButton = new Button(activity);
		verifyCodeButton.setText("获取验证码");
		verifyCodeButton.setTextColor(0xffffffff);
		verifyCodeButton.setBackgroundColor(0xffff7e00);
		verifyCodeButton.setId(30001);
		codeRow.addView(verifyCodeButton, new LayoutParams(-2, -2));

		LinearLayout passwordRow = LoginFormViews.passwordRow(activity, "请输入新密码");
		form.addView(passwordRow, new LayoutParams(-1, -2));
		// Relies on LoginFormViews.passwordRow placing the field first and the toggle second;
		// changing that order breaks the cast and the lookup.
		passwordEdit = (EditText) passwordRow.getChildAt(0);
		passwordToggle = passwordRow.getChildAt(1);

		confirmButton = LoginFormViews.addButton(form, "确  定", 30002);
	}

	public void setController(OnClickListener controller) {
		setBackClickListener(controller);
		verifyCodeButton.setOnClickListener(controller);
		confirmButton.setOnClickListener(controller);
	}
}
