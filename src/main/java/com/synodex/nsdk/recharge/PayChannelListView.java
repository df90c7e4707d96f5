/*
 * Shows a list of payment channels next to or above a scrollable detail area, inside the body of
 * the titled page from RechargeHeaderView. The constructor stores the JSON text and items, reads
 * the values of keys "a" and "b" into nameText and descText, then builds the portrait or landscape
 * arrangement for the current orientation. Each arrangement creates a new listView and
 * detailLayout. The constructor attaches no adapter to the list: setItems must be called
 * afterwards to attach a PaymentChannelAdapter, and getAdapter returns null until then.
 */
package com.synodex.nsdk.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.synodex.nsdk.adapter.BaseListAdapter;
import com.synodex.nsdk.util.DensityUtil;

@SuppressLint("NewApi")
public class PayChannelListView extends RechargeHeaderView {

	/** 支付渠道列表 */
	private ListView listView;
	/** 支付渠道适配器 */
	private PaymentChannelAdapter adapter;
	/**
	 * Items given to the constructor; they are only stored here, and the rows shown come from the
	 * list passed to setItems.
	 */
	List items;
	/** 渠道说明 */
	public LinearLayout detailLayout;
	public String jsonData;
	String nameText;
	String descText;
	/** 页面按钮点击事件 */
	private OnClickListener clickListener;

	/**
	 * 
	 * @param context
	 * @param jsonData
	 *            渠道说明,json字符串
	 * @param items
	 *            支付渠道列表 items 列表项
	 */
	public PayChannelListView(Context context,String jsonData, List items) {
		// The super constructor runs initViews, so bodyLayout already exists when applyOrientation
		// adds to it below.
		super(context);
		this.context = context;
		this.jsonData = jsonData;
		this.items = items;
		parseJson(jsonData);
		applyOrientation();
	}


	/**
	 * 设置渠道列表项点击事件
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Needs listView, which exists only after applyOrientation has built a layout; the
		// listener stays attached when setItems later swaps the adapter.
		listView.setOnItemClickListener(listener);
	}

	public BaseListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 适配横竖屏切换布局 
	 */
	public void applyOrientation() {

		// Only portrait and landscape build anything; for any other orientation value no layout is
		// created and listView and detailLayout stay unset. Each call adds to bodyLayout without
		// removing earlier children.
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			buildPortraitLayout();
		} else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			buildLandscapeLayout();
		}
	}

	/*
	 * 竖屏布局
	 */
	public void buildPortraitLayout() {

		// Portrait: the list, with 20dp side and 10dp vertical margins, stacked above the
		// full-width detail scroll area.
		LinearLayout itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams itemsLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemsLayoutParam.leftMargin = DensityUtil.dp2px(context, 20);
		itemsLayoutParam.rightMargin = DensityUtil.dp2px(context, 20);
		itemsLayoutParam.topMargin = DensityUtil.dp2px(context, 10);
		itemsLayoutParam.bottomMargin = DensityUtil.dp2px(context, 10);
		bodyLayout.addView(itemsLayout, itemsLayoutParam);

		LinearLayout.LayoutParams cellListParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView = new ListView(context);
		// A transparent selector and a zero-colour divider remove the press highlight and the line
		// between rows.
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(new ColorDrawable(0));

		itemsLayout.addView(listView, cellListParam);

		ScrollView detailScrollView = new ScrollView(context);
		LinearLayout.LayoutParams detailScrollViewParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bodyLayout.addView(detailScrollView, detailScrollViewParam);

		detailLayout = new LinearLayout(context);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams detailLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		detailScrollView.addView(detailLayout, detailLayoutParam);
	}

	/*
	 * 横屏布局
	 */
	public void buildLandscapeLayout() {

		// Landscape: one row holding the list pane, a 1dp gray line and the detail pane. Both
		// panes have width 0 and weight 1, so they split the leftover width equally; if the line
		// takes 2 pixels of a 1920-pixel row, each pane gets 959.
		LinearLayout itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams itemsLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bodyLayout.addView(itemsLayout, itemsLayoutParam);

		LinearLayout cellLayout = new LinearLayout(context);
		cellLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams cellLayoutParam = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT);
		cellLayoutParam.weight = 1;
		cellLayout.setPadding(DensityUtil.dp2px(context, 20),
				DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 20),
				DensityUtil.dp2px(context, 10));
		itemsLayout.addView(cellLayout, cellLayoutParam);

		LinearLayout.LayoutParams cellListParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView = new ListView(context);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(new ColorDrawable(0));

		cellLayout.addView(listView, cellListParam);

		View lineView = new View(context);
		lineView.setBackgroundColor(Color.GRAY);
		LinearLayout.LayoutParams lineViewParam = new LinearLayout.LayoutParams(
				DensityUtil.dp2px(context, 1), ViewGroup.LayoutParams.MATCH_PARENT);

		itemsLayout.addView(lineView, lineViewParam);

		ScrollView detailScrollView = new ScrollView(context);
		LinearLayout.LayoutParams detailScrollViewParam = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT);
		detailScrollViewParam.weight = 1;
		itemsLayout.addView(detailScrollView, detailScrollViewParam);

		detailLayout = new LinearLayout(context);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams detailLayoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		detailScrollView.addView(detailLayout, detailLayoutParam);

	}

	/**
	 * 解析渠道说明 json,取出 a、b 两项
	 */
	public void parseJson(String json) {
		// Null or empty text leaves nameText and descText untouched, so they stay null, and
		// malformed JSON is ignored the same way. A missing or null key gives "", otherwise the
		// value is trimmed: {"a":" Card "} yields nameText "Card" and descText "".
		if(json != null){
			boolean isEmptyValue = "".equals(json);
			try {
				if (!isEmptyValue) {
					JSONObject jsonObject = new JSONObject(json);
					nameText = jsonObject.isNull("a") ? "" : jsonObject.getString("a").trim();
					descText = jsonObject.isNull("b") ? "" : jsonObject.getString("b").trim();
				}
			} catch (JSONException e) {
				// 格式错误时忽略
			}
		}
		
		
	}
	/**
	 * 设置渠道列表 items 支付渠道列表
	 */
	public void setItems(List items) {
		// Each call builds a new adapter around this view and the given list and replaces the
		// previous one, and getAdapter then returns the new adapter.
		adapter = new PaymentChannelAdapter(this, items);
		listView.setAdapter(adapter);
	}

	public void setClickListener(OnClickListener l) {
		this.clickListener = l;
	}

}
