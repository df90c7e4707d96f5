package com.synodex.nsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.recharge.LoginRequest;
import com.synodex.nsdk.util.DensityUtil;

import java.util.List;

/**
 * Rows of the saved-account drop-down under the login page's account field: one account name per
 * saved Session2. Choosing a row is handled by the controller's AccountItemClickListener.
 */
public class AccountAdapter extends BaseAdapter {

	private List accounts;
	private LoginController controller;
	private LoginRequest loginRequest;

	public AccountAdapter(List accounts, LoginController controller, LoginRequest loginRequest) {
		this.accounts = accounts;
		this.controller = controller;
		this.loginRequest = loginRequest;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(loginRequest.getContext());
			int dp10 = DensityUtil.dip2px(controller.getActivity(), 10);
			row.setPadding(dp10, dp10, dp10, dp10);
			row.setTextSize(17);
			row.setBackgroundColor(0xffffffff);
		}
		row.setText(((Session2) accounts.get(position)).userAccount);
		return row;
	}
}
