/*
 * Converts dp values to pixels by the display density, rounding to the nearest pixel; dp2px and
 * dpToPx only delegate to dip2px.
 */
package com.synodex.nsdk.util;

import android.content.Context;

/**
 * dp 与像素的换算。dip2px、dp2px、dpToPx 是同一个换算的三个名字。
 */
public class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values: 10dp at density 1.5 gives 15.0 +
		// 0.5 = 15.5, which truncates to 15, and 11dp gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
