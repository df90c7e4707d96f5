/*
 * Lays out a full-screen page with a header bar and an empty body for subclasses to fill. The
 * constructor calls initViews, which builds contentLayout holding a header and then bodyLayout.
 * The header is a RelativeLayout with a centered title and a back image on the left. Subclasses
 * add their own views to bodyLayout, and setTitle and setBackClickListener change the header after
 * construction.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.DensityUtil;

/**
 * 充值页面基础视图,带标题栏和返回按钮
 *
 */
public abstract class RechargeHeaderView extends PageView {

	/**
	 * All these fields are assigned in initViews, so subclasses can use them once the super
	 * constructor returns.
	 */
	protected ImageView backButton;
	protected Context context;

	protected TextView titleView;
	protected LinearLayout contentLayout;
	protected LinearLayout bodyLayout;

	public RechargeHeaderView(Context context) {
		super(context);
		// initViews runs inside the super constructor, so an override in a subclass would run
		// before that subclass's field initializers and constructor body.
		initViews(context);

	}

	public void setBackClickListener(View.OnClickListener backListener) {
		backButton.setOnClickListener(backListener);
	}

	protected void initViews(Context context) {
		this.context = context;

		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(0xA0000000);
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0xffefefef);
		this.addView(contentLayout, contentParam);

		// The header is contentLayout's first child, so the vertical order places it above
		// bodyLayout; its id is 2.
		RelativeLayout headerLayout = new RelativeLayout(context);
		headerLayout.setId(2);
		headerLayout.setBackgroundColor(0xff7CB600);
		headerLayout.setPadding(0, DensityUtil.dp2px(context, 10),
				0, DensityUtil.dp2px(context, 10));
		RelativeLayout.LayoutParams headerLayoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		headerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(headerLayout, headerLayoutParam);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);

		LinearLayout titleInnerLayout = new LinearLayout(context);
		titleInnerLayout.setGravity(Gravity.CENTER);
		titleView = new TextView(context);
		titleView.setText("充  值");
		titleView.setTextSize(22);
		titleView.setTextColor(0xffffffff);
		LinearLayout.LayoutParams titleTextParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleInnerLayout.addView(titleView, titleTextParam);

		titleLayout.addView(titleInnerLayout);

		RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centering the title in the RelativeLayout keeps it in the middle of the bar whatever the
		// back button's width.
		titleLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		headerLayout.addView(titleLayout, titleLayoutParam);


		backButton = new ImageView(context);
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both selector arguments name the same image file.
		backButton.setImageDrawable(AppInfoUtil.getSelectorDrawable(context, "fanhui_03.png",
				"fanhui_03.png"));
		backParam.addRule(RelativeLayout.CENTER_VERTICAL);
		backParam.leftMargin = DensityUtil.dp2px(context, 15);
		// The back button has id 123 and is vertically centered with a 15dp left margin.
		backButton.setId(123);
		headerLayout.addView(backButton, backParam);

		// The body fills the space under the header, and subclasses such as PayChannelListView add
		// their panes here.
		bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setBackgroundColor(0xffd9d9d9);
		LinearLayout.LayoutParams bodyParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		contentLayout.addView(bodyLayout, bodyParam);

	}
	/**
	 * Replaces the default "充  值" heading text.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
}
