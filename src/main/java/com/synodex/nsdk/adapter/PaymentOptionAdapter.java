/*
 * Turns a channel's amount string into list items once, in the constructor, and shows each amount
 * as a centred row ending in 元.
 */
package com.synodex.nsdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synodex.nsdk.model.PayChannel;
import com.synodex.nsdk.util.DensityUtil;

/**
 * 支付方式可选的金额(充值卡面值)列表, 取自渠道的 selectMoney, 如 "10,20,50,100"
 */
public class PaymentOptionAdapter extends BaseListAdapter {

	private Activity activity;

	public PaymentOptionAdapter(Activity activity, PayChannel channel) {
		this.activity = activity;
		if (channel != null && !TextUtils.isEmpty(channel.selectMoney)) {
			// Commas, pipes, semicolons and whitespace all separate amounts, and a run of them
			// counts as one separator: "10, 20|50" gives 10, 20 and 50.
			for (String money : channel.selectMoney.split("[,|;\\s]+")) {
				// A leading separator yields an empty first piece, which is dropped here.
				if (money.length() > 0) {
					items.add(money);
				}
			}
		}
	}

	@Override
	protected View createItemView(int position, View convertView, ViewGroup parent) {
		// Styling happens only when a new row is made; a recycled row just gets its text.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(activity);
			textView.setTextSize(18);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);
			int padding = DensityUtil.dip2px(activity, 10);
			textView.setPadding(padding, padding, padding, padding);
		}
		textView.setText(items.get(position) + "元");
		return textView;
	}
}
