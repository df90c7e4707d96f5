/*
 * Shared base for the SDK's list adapters. It answers count, item and id from items and leaves row
 * building to subclasses.
 */
package com.synodex.nsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类, 子类设置 items 并创建每一行的视图
 */
public abstract class BaseListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so the count is 0 until a subclass sets or fills it.
	 */
	protected List items = new ArrayList();

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	protected abstract View createItemView(int position, View convertView, ViewGroup parent);
}
