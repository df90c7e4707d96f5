/*
 * Adapter for the saved-accounts list on the login page. It only renders rows, and its list is the
 * one the caller passed in.
 */
package com.synodex.nsdk.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.recharge.LoginView;
import com.synodex.nsdk.util.DensityUtil;

import java.util.List;

/**
 * Rows of the saved-account drop-down under the login page's account field: one account name per
 * saved Session2. Choosing a row is handled by the controller's AccountItemClickListener.
 */
public class AccountAdapter extends BaseListAdapter {

	private LoginController controller;
	private LoginView loginView;

	public AccountAdapter(List accounts, LoginController controller, LoginView loginView) {
		// The caller's list is stored as is, not copied, so later changes to it show once the
		// adapter is notified.
		this.items = accounts;
		this.controller = controller;
		this.loginView = loginView;
	}

	@Override
	protected View createItemView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		// A recycled row already has its padding, size and background, so only the text is set
		// again. Every item must be a Session2, or the cast fails.
		if (row == null) {
			row = new TextView(loginView.getContext());
			int padding = DensityUtil.dip2px(controller.getActivity(), 10);
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(17);
			row.setBackgroundColor(Color.WHITE);
		}
		row.setText(((Session2) items.get(position)).userAccount);
		return row;
	}
}
