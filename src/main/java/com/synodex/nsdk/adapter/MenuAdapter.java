/*
 * Row adapter for the personal-centre menu, with one text row per Menu title.
 */
package com.synodex.nsdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synodex.nsdk.model.Menu;
import com.synodex.nsdk.util.DensityUtil;

import java.util.List;

/**
 * 个人中心菜单: 每行显示菜单标题
 */
public class MenuAdapter extends BaseListAdapter {

	private Context context;

	public MenuAdapter(Context context, List menus) {
		this.context = context;
		this.items = menus;
	}

	@Override
	protected View createItemView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView. All styling is reapplied every time,
		// so a row recycled from elsewhere still looks the same.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = DensityUtil.dip2px(context, 15);
		row.setPadding(pad, pad, pad, pad);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setTextSize(18);
		row.setTextColor(0xff333333);
		// Items must be Menu objects; anything else fails the cast.
		row.setText(((Menu) items.get(position)).title);
		return row;
	}
}
