/*
 * Builds a rounded rectangle whose fill and border share one color through the DrawableCache
 * singleton; radius and stroke width are in pixels.
 */
package com.synodex.nsdk.util;

import android.graphics.drawable.Drawable;

/**
 * 单色圆角矩形背景。
 */
public class DrawableFactory {

	private DrawableFactory() {
	}

	public static Drawable createRoundRect(int color, int radius, int strokeWidth) {
		return DrawableCache.getInstance().createRoundDrawable(color, color, radius, strokeWidth);
	}
}
