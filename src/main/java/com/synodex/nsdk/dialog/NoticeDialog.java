/*
 * Builds a fixed-size notice dialog entirely in code: a white rounded panel with a header, which
 * holds a centered title and a close image, above a body. The body's content view depends on the
 * type given to the constructor. Type 2 gets a scrolling TextView filled through setContentText,
 * and any other type gets a WebView filled through loadWebContent. initViews runs inside the
 * constructor, so callers set the title and content only after construction.
 */
package com.synodex.nsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

/**
 * sdk 显示游戏公告 Dialog
 * 
 */
public class NoticeDialog extends Dialog {
	/**
	 * Context for every view created in initViews and for each DensityUtil.dip2px call.
	 */
	private Activity activity;

	private TextView titleView;

	private TextView contentView;

	private WebView webView;

	/**
	 * 2:txt内容
	 * 其它:html内容
	 */
	int type = 0;

	/**
	 * type is assigned before initViews because initViews picks the body view from it. Changing
	 * type later does not rebuild the body; it only changes the check CloseClickListener makes.
	 */
	public NoticeDialog(Activity activity, int type) {
		super(activity);
		this.activity = activity;
		this.type = type;
		initViews();
	}

	public void initViews() {
		// Window features must be requested before any content is set, so this call has to precede
		// setContentView below; the platform rejects it afterward.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets the rounded white drawable on the inner layout
		// give the visible shape.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		relativeLayout.setId(2);
		// The root size is fixed here from 300 and 250 through DensityUtil.dip2px. The header,
		// body and content fill or wrap inside it, so long content scrolls rather than growing the
		// dialog.
		this.setContentView(relativeLayout,
				new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 300), DensityUtil.dip2px(activity, 250)));

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundDrawable(DrawableCache.getInstance().createRoundDrawable(
				Color.WHITE, Color.WHITE, 7, 0));
		relativeLayout.addView(linearLayout,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// A RelativeLayout lets the title be centered while the close image is pinned to the right
		// edge independently.
		RelativeLayout headerLayout = new RelativeLayout(activity);
		headerLayout.setBackgroundDrawable(DrawableCache.getInstance().createRoundDrawable(
				-8604160, -8604160, 1, 0));
		linearLayout.addView(headerLayout,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		titleView = new TextView(activity);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The header wraps its content, so these top and bottom margins on the title set the
		// header's height.
		layoutParams.topMargin = DensityUtil.dip2px(activity, 5);
		layoutParams.bottomMargin = DensityUtil.dip2px(activity, 5);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		headerLayout.addView(titleView, layoutParams);

		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundDrawable(DrawableCache.getInstance().getAssetDrawable(activity, "game_notice_close.png"));
		// The listener receives this dialog so it can cancel it and read its type.
		imageView.setOnClickListener(new CloseClickListener(this));

		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = DensityUtil.dip2px(activity, 5);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headerLayout.addView(imageView, layoutParams);

		LinearLayout bodyLayout = new LinearLayout(activity);
		// In the vertical parent, MATCH_PARENT makes the body take the space left below the
		// header.
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		bodyLayout.setPadding(DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px(activity, 5),
				DensityUtil.dip2px(activity, 5));
		linearLayout.addView(bodyLayout, bodyParams);
		// This is the single branch on type, so only one of contentView and webView is ever
		// created.
		if(type == 2) {
			ScrollView scrollView = new ScrollView(activity);
			bodyLayout.addView(scrollView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentView = new TextView(activity);
			contentView.setTextSize(16);
			scrollView.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			webView = new WebView(activity);
			// 设置网页支持 javascript
			webView.getSettings().setJavaScriptEnabled(true);
			// 设置字体大小
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			// 设置 WebView 滚动条样式
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			bodyLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * Valid only for type 2; for other types contentView is never created and stays null.
	 */
	public void setContentText(String text) {
		contentView.setText(text);
	}

	/**
	 * Works for every type, because titleView is always created in initViews.
	 */
	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * Use this only when type is not 2. The url is passed to loadUrl, so it must be a URL, not
	 * raw HTML.
	 */
	public void loadWebContent(String url) {
		webView.loadUrl(url);
	}
}
