/*
 * Base for form screens built in code. initLayout lays out a fixed title bar with a back image,
 * and a scrolling containerLayout beneath it. Subclasses must call initLayout before adding
 * content, since containerLayout stays null until then. The view listens to its own back image and
 * forwards every click to the listener from setFormListener. The abstract setters let a controller
 * drive the send-code control and the SMS hint without knowing the subclass.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

/**
 * 表单页基类: 标题栏 (返回 id 15) 和其下的 containerLayout; 点击交给宿主的 formListener
 */
public abstract class BaseFormView extends LinearLayout implements View.OnClickListener {

	protected LinearLayout containerLayout;
	protected View.OnClickListener formListener;

	public BaseFormView(Context context) {
		super(context);
	}

	/**
	 * Builds the title bar and the scrolling containerLayout that subclasses fill.
	 */
	protected void initLayout(Context context) {
		setOrientation(VERTICAL);
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setBackgroundColor(0xff7cb600);
		// -1 is MATCH_PARENT, so the bar spans the full width at 50 dp high.
		addView(titleLayout, new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(context, 50)));

		TextView titleView = new TextView(context);
		titleView.setText("账号安全");
		titleView.setTextColor(0xffffffff);
		titleView.setTextSize(22);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, titleParams);

		ImageView backView = new ImageView(context);
		backView.setImageDrawable(DrawableCache.getInstance().getDrawable(context, "fanhui_03.png"));
		backView.setId(15);
		backView.setOnClickListener(this);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = DensityUtil.dp2px(context, 15);
		titleLayout.addView(backView, backParams);

		ScrollView scrollView = new ScrollView(context);
		// The scroll view fills the remaining height; the container inside is full width and wraps
		// its content so that it can scroll.
		addView(scrollView, -1, -1);
		containerLayout = new LinearLayout(context);
		containerLayout.setOrientation(VERTICAL);
		containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(containerLayout, -1, -2);
	}

	public void setFormListener(View.OnClickListener listener) {
		formListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (formListener != null) {
			formListener.onClick(v);
		}
	}

	/** Enables or disables the send-code control. */
	public abstract void setCodeEnabled(boolean enabled);

	/** Text of the send-code control, e.g. the resend countdown. */
	public abstract void setCodeText(String text);

	public abstract void setSmsHint(String hint);
}
