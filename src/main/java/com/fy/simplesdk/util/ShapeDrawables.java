/*
 * Builds a new GradientDrawable on each call. radius and strokeWidth are in pixels, so 8 and 2
 * give an 8 px corner and a 2 px border.
 */
package com.fy.simplesdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle filled with one colour and outlined with the other.
 */
public class ShapeDrawables {

	public static Drawable createShape(int color, int strokeColor, int radius, int strokeWidth) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		shape.setStroke(strokeWidth, strokeColor);
		return shape;
	}
}
