/*
 * Base class for stack pages: a plain LinearLayout whose release hook does nothing unless a
 * subclass overrides it.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A page on the NavigationController stack. popView calls release when the page is popped.
 */
public class PageView extends LinearLayout {

	public PageView(Context context) {
		super(context);
	}

	/**
	 * Frees what the page holds once it is popped; subclasses with a WebView destroy it here.
	 */
	public void release() {
	}
}
