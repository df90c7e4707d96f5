/*
 * Builds a read-only page of text lines in the header's body from the given session. Its only
 * control is the back button, which setController hands to the controller.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.util.DensityUtil;

/**
 * Result of the account query when the account has no bound phone (or was not found, session
 * null): its details, and that the password cannot be reset by phone. Back is id 20001.
 */
public class UserInfoView extends RechargeHeaderView {

	public UserInfoView(Activity activity, Session2 session) {
		super(activity);
		setTitle("帐号信息");
		backButton.setId(20001);
		int dp10 = DensityUtil.dip2px(activity, 10);
		LinearLayout info = new LinearLayout(activity);
		info.setOrientation(VERTICAL);
		info.setPadding(dp10 * 2, dp10 * 2, dp10 * 2, dp10);
		bodyLayout.addView(info, new LayoutParams(-1, -2));
		// A null session yields a single not-found line and none of the account lines.
		if (session == null) {
			addLine(info, "未查询到该帐号的信息");
		} else {
			addLine(info, "帐号：" + session.userAccount);
			// The nickname line is skipped when the nickname is null, so the account line and the
			// notice then sit directly together.
			if (session.nickName != null)
				addLine(info, "昵称：" + session.nickName);
			addLine(info, "该帐号未绑定手机，无法通过手机找回密码，请联系客服。");
		}
	}

	private void addLine(LinearLayout info, String text) {
		TextView line = new TextView(getContext());
		line.setText(text);
		line.setTextSize(17);
		line.setTextColor(0xff333333);
		info.addView(line, new LayoutParams(-1, -2));
	}

	public void setController(OnClickListener controller) {
		setBackClickListener(controller);
	}
}
