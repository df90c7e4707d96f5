/*
 * Lists payment amounts or card face values and writes the tapped one back into the form that
 * opened the dialog. Each constructor sets exactly one of the two target views, so onItemClick
 * updates only that one. The caller must supply the choices through setAdapter after construction,
 * because the dialog starts with an empty ListView.
 */
package com.synodex.nsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synodex.nsdk.adapter.PaymentOptionAdapter;
import com.synodex.nsdk.recharge.RechargeFormView;
import com.synodex.nsdk.recharge.RechargeView;

/**
 * 选择充值金额(充值金额界面)或充值卡面值(充值卡界面), 选中后写回界面
 */
public class PaymentOptionDialog extends Dialog implements AdapterView.OnItemClickListener {

	private RechargeView amountView;
	private RechargeFormView cardView;
	public ListView listView;

	public PaymentOptionDialog(Activity activity, RechargeView amountView) {
		super(activity);
		this.amountView = amountView;
		initViews(activity);
	}

	public PaymentOptionDialog(Activity activity, RechargeFormView cardView) {
		super(activity);
		this.cardView = cardView;
		initViews(activity);
	}

	private void initViews(Activity activity) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		listView = new ListView(activity);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setAdapter(PaymentOptionAdapter adapter) {
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Adapter items are expected to be Strings; an item of any other type throws
		// ClassCastException here.
		String money = (String) parent.getAdapter().getItem(position);
		if (amountView != null) {
			amountView.setAmount(money);
		}
		if (cardView != null) {
			cardView.faceValueView.setText(money);
			// 金额不能输入时, 充值金额即卡面值
			if (cardView.controller.getMode() != 1) {
				cardView.setAmount(money);
			}
		}
		// Closes after one pick, so a single tap both sets the value and ends the dialog.
		dismiss();
	}
}
