/*
 * Keeps the floating icon in its own overlay window and moves it as the user drags. addToWindow
 * places the icon and hooks the controller's tab button to both the click listener and this touch
 * listener. removeFromWindow and show take the icon out and bring it back at its last position.
 * The attached flag keeps the window manager calls in step with the real state. onTouch and the
 * click listener share each gesture: touch decides whether it was a drag, and only a tap reaches
 * the click listener.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.synodex.nsdk.charge.ControllerView;

/**
 * 浮动图标窗口: 可拖动, 点击图标交给 ControllerView 的 clickListener
 */
public class ControllerWindow extends LinearLayout implements View.OnTouchListener {

	private ControllerView controller;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private boolean expanded = false;
	/**
	 * Mirrors whether this view is in the window manager; add and remove are only called when it
	 * says so.
	 */
	private boolean attached = false;

	private float downX, downY;
	private int startX, startY;
	private boolean dragging;
	/**
	 * Platform distance in pixels that a finger may move before the gesture counts as a drag.
	 */
	private int touchSlop;

	@SuppressWarnings("deprecation")
	public ControllerWindow(Context appCtx, ControllerView controllerView) {
		super(appCtx);
		this.controller = controllerView;
		windowManager = (WindowManager) appCtx.getSystemService(Context.WINDOW_SERVICE);
		touchSlop = ViewConfiguration.get(appCtx).getScaledTouchSlop();
		windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.RGBA_8888);
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
	}

	/**
	 * Adds the icon at (x, y) and joins the tab button to the controller's click listener.
	 */
	public void addToWindow(int x, int y) {
		windowParams.x = x;
		windowParams.y = y;
		controller.tabButton.setOnClickListener(controller.clickListener);
		controller.tabButton.setOnTouchListener(this);
		if (!attached) {
			windowManager.addView(this, windowParams);
			attached = true;
		}
	}

	public void removeFromWindow() {
		if (attached) {
			windowManager.removeView(this);
			attached = false;
		}
	}

	/**
	 * Puts the icon back in the window if it was removed, and lays it out again.
	 */
	public void show(Context context) {
		if (!attached) {
			// Reuses the stored x and y, so the icon returns to where it last was.
			addToWindow(windowParams.x, windowParams.y);
		} else {
			windowManager.updateViewLayout(this, windowParams);
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public void updateWindowParams(WindowManager.LayoutParams params) {
		windowParams = params;
		if (attached) {
			windowManager.updateViewLayout(this, params);
		}
	}

	/**
	 * A move beyond the touch slop drags the icon and the release is consumed; a tap is left to the
	 * click listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = windowParams.x;
			startY = windowParams.y;
			// Each gesture starts as a tap; returning false here lets the button still see the
			// press for its click.
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			// Example: with a slop of 8, a move of 5 px stays a tap, while 12 px starts a drag and
			// puts the window at startX + 12. Once dragging, even small moves keep following the
			// finger until the next press.
			if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				dragging = true;
				windowParams.x = startX + dx;
				windowParams.y = startY + dy;
				updateWindowParams(windowParams);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Clears the pressed look and consumes the release, so a drag never also fires a
				// click.
				v.setPressed(false);
				return true;
			}
			break;
		}
		// Events not consumed above go on to the button's own handling, which is where the click
		// comes from.
		return false;
	}
}
