/*
 * Loads images from the assets folder synodex_res/ and builds rounded-rectangle and press-state
 * backgrounds. Each image file is decoded once into a bitmap held in the singleton's map, and each
 * request wraps that bitmap in a new BitmapDrawable. Every image getter, including the nine-patch
 * aliases, goes through the synchronized getBitmap. The selector builders take their radius in dp
 * and convert it with DensityUtil, while createRoundDrawable takes pixels.
 */
package com.synodex.nsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 从 assets/synodex_res/ 按文件名加载图片（位图缓存），并生成圆角形状与按压状态的背景。
 */
public class DrawableCache {

	private static final String ASSET_DIR = "synodex_res/";

	/**
	 * Created lazily by getInstance and kept for the process; nothing in the class removes entries
	 * from its map, so cached bitmaps stay in memory.
	 */
	private static DrawableCache instance;

	/** 按文件名缓存解码后的位图；每次调用都包一个新的 Drawable，视图之间不共享状态。 */
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private DrawableCache() {
	}

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot create two
	 * caches with separate maps.
	 */
	public static synchronized DrawableCache getInstance() {
		if (instance == null) {
			instance = new DrawableCache();
		}
		return instance;
	}

	/**
	 * 读取 assets/synodex_res/ 下的图片，读不到时返回 null。
	 */
	public synchronized Bitmap getBitmap(Context context, String fileName) {
		// Only a non-null bitmap is stored, so a missing or undecodable asset is tried again on
		// every call, and a missing one is logged again each time.
		Bitmap bitmap = bitmaps.get(fileName);
		if (bitmap == null) {
			InputStream in = null;
			try {
				in = context.getAssets().open(ASSET_DIR + fileName);
				// A stream that opens but does not decode yields null without an exception, so it
				// returns null without a log line; the catch covers an asset that cannot be
				// opened.
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Logger2.log("DrawableCache", "asset not found: " + fileName);
			} finally {
				// The stream is closed on every path, and a failure while closing is ignored so it
				// cannot hide the bitmap already decoded.
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
			if (bitmap != null) {
				bitmaps.put(fileName, bitmap);
			}
		}
		return bitmap;
	}

	public Drawable getDrawable(Context context, String fileName) {
		Bitmap bitmap = getBitmap(context, fileName);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public Drawable getAssetDrawable(Context context, String fileName) {
		return getDrawable(context, fileName);
	}

	/**
	 * .9.png 图片：assets 中的点九图不经 aapt 编译，没有点九信息，按普通位图拉伸。
	 */
	public Drawable getNinePatch(Context context, String fileName) {
		return getDrawable(context, fileName);
	}

	public Drawable getNinePatchDrawable(Context context, String fileName) {
		return getNinePatch(context, fileName);
	}

	/**
	 * 圆角矩形：填充色、描边色、圆角半径(px)、描边宽度(px)。
	 */
	public Drawable createRoundDrawable(int fillColor, int strokeColor, int radius, int strokeWidth) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(radius);
		// A stroke width of zero or less draws no border, and strokeColor is then ignored.
		if (strokeWidth > 0) {
			drawable.setStroke(strokeWidth, strokeColor);
		}
		return drawable;
	}

	public Drawable createBackground(int fillColor, int strokeColor, int radius, int strokeWidth) {
		return createRoundDrawable(fillColor, strokeColor, radius, strokeWidth);
	}

	public Drawable createShapeDrawable(int fillColor, int strokeColor, int radius, int strokeWidth) {
		return createRoundDrawable(fillColor, strokeColor, radius, strokeWidth);
	}

	/**
	 * 按钮背景：平时 normalColor，按下时 pressedColor，圆角半径以 dp 计。
	 */
	public Drawable createSelector(Context context, int normalColor, int pressedColor, int radius) {
		// The radius comes in dp: 8dp at density 2.0 becomes 16px before it reaches the
		// GradientDrawable.
		int r = DensityUtil.dip2px(context, radius);
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first state set that matches. The empty set matches every
		// state, so it must be added last, or the pressed color would never show.
		selector.addState(new int[] { android.R.attr.state_pressed },
				createRoundDrawable(pressedColor, pressedColor, r, 0));
		// A stroke width of 0 means the stroke color passed here has no effect.
		selector.addState(new int[] {}, createRoundDrawable(normalColor, normalColor, r, 0));
		return selector;
	}

	/**
	 * 同 createSelector，平时的背景是从 normalColor 到 pressedColor 的竖直渐变。
	 */
	public Drawable createGradientSelector(Context context, int normalColor, int pressedColor, int radius) {
		// Only the normal state is a gradient; the pressed state stays a solid pressedColor
		// rectangle with the same converted radius.
		int r = DensityUtil.dip2px(context, radius);
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { normalColor, pressedColor });
		normal.setCornerRadius(r);
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed },
				createRoundDrawable(pressedColor, pressedColor, r, 0));
		selector.addState(new int[] {}, normal);
		return selector;
	}

	public Drawable createButtonDrawable(Context context, int normalColor, int pressedColor, int radius) {
		return createSelector(context, normalColor, pressedColor, radius);
	}

	public Drawable getRoundRectDrawable(Context context, int normalColor, int pressedColor, int radius) {
		return createSelector(context, normalColor, pressedColor, radius);
	}
}
