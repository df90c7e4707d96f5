/*
 * Shows a notice panel in its own overlay window, separate from the floating icon's window,
 * through the system WindowManager. The showing flag tracks whether the view is attached, and
 * every add, remove or relayout checks it, so the panel is never added or removed twice.
 * setExpanded and updateWindowParams show and move it, and setTitle and setContent fill it. The
 * close button hides it, stores the notice id and collapses the icon on the ControllerView passed
 * in.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.charge.ControllerView;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

import java.util.Properties;

/**
 * 浮动图标旁的游戏公告面板; 关闭后记下公告id, 同一公告不再显示
 */
public class ControllerPanel extends LinearLayout implements View.OnClickListener {

	private static final String NOTICE_FILE = "/synodex/data/notice/gameNotice.dat";

	/** Id of the notice shown, stored under game_notice_id when the panel is closed. */
	public int noticeId;
	private ControllerView controller;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private boolean showing = false;
	private TextView titleView;
	private TextView contentView;

	@SuppressWarnings("deprecation")
	public ControllerPanel(Context context, ControllerView controllerView) {
		// Uses the application context, so the panel holds no activity and can outlive a single
		// screen.
		super(context.getApplicationContext());
		this.controller = controllerView;
		Context ctx = getContext();
		windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		// The system alert type places the panel above other apps' windows. The flags keep it from
		// taking focus and let touches outside it reach the windows below.
		windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.RGBA_8888);
		// With top-left gravity, x and y in the params are offsets from the screen's top-left
		// corner.
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;

		setOrientation(VERTICAL);
		setBackgroundColor(0xCCFFFFFF);
		int pad = DensityUtil.dip2px(ctx, 8);
		setPadding(pad, pad, pad, pad);

		LinearLayout header = new LinearLayout(ctx);
		header.setGravity(Gravity.CENTER_VERTICAL);
		addView(header, -1, -2);
		titleView = new TextView(ctx);
		titleView.setTextSize(16);
		titleView.setTextColor(0xff333333);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2);
		titleParams.weight = 1;
		header.addView(titleView, titleParams);
		ImageView closeButton = new ImageView(ctx);
		// setBackgroundDrawable is deprecated, hence the suppression on the constructor.
		closeButton.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(ctx, "game_notice_close.png"));
		closeButton.setId(10001);
		closeButton.setOnClickListener(this);
		header.addView(closeButton, -2, -2);

		contentView = new TextView(ctx);
		contentView.setTextSize(14);
		contentView.setTextColor(0xff666666);
		// Caps the text at 240 dp wide, so long notices wrap instead of widening the panel.
		contentView.setMaxWidth(DensityUtil.dip2px(ctx, 240));
		addView(contentView, -2, -2);
	}

	public boolean isShowing() {
		return showing;
	}

	public void hide() {
		if (showing) {
			windowManager.removeView(this);
			showing = false;
		}
	}

	/**
	 * true puts the panel in its window at the current params, false takes it out.
	 */
	public void setExpanded(boolean expanded) {
		if (!expanded) {
			hide();
		} else if (!showing) {
			// Adds the view only when it is not showing, because adding an attached view again
			// would throw.
			windowManager.addView(this, windowParams);
			showing = true;
		} else {
			// Already shown, so only the current params are applied, for example a new position.
			windowManager.updateViewLayout(this, windowParams);
		}
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public void updateWindowParams(WindowManager.LayoutParams params) {
		// Stored even while hidden, so the next setExpanded(true) opens the panel at these params.
		windowParams = params;
		if (showing) {
			windowManager.updateViewLayout(this, params);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	/**
	 * Close: the panel goes, its notice id is stored and the icon collapses.
	 */
	@Override
	public void onClick(View v) {
		hide();
		storeNoticeId();
		controller.leftArrow.setVisibility(View.INVISIBLE);
		controller.rightArrow.setVisibility(View.INVISIBLE);
		controller.window.setExpanded(false);
	}

	/**
	 * Writes game_notice_id into the key-value file GameNoticeTask checks with hasStoredValue.
	 */
	private void storeNoticeId() {
		Properties props = new Properties();
		// The id is stored as decimal text; for example, 42 becomes "42".
		props.setProperty("game_notice_id", String.valueOf(noticeId));
		AppInfoUtil.storeValues(NOTICE_FILE, props);
	}
}
