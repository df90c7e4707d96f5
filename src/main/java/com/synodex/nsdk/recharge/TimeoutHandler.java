/*
 * Turns a timed-out load into the reload screen, running on the Looper of the thread that built
 * it, which is the one constructing WebPageLayout.
 */
package com.synodex.nsdk.recharge;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.synodex.nsdk.util.Logger2;

class TimeoutHandler extends Handler {
	final WebPageLayout page;

	TimeoutHandler(WebPageLayout layout) {
		page = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger2.log("WebViewPage", "load progress: "
				+ page.webView.getProgress());
		// Returns if onPageFinished got there first, so a finished page is never hidden.
		if (!page.pageLoading) {
			return;
		}
		page.pageLoading = false;
		page.webView.stopLoading();
		page.overlayLayout.setVisibility(View.VISIBLE);
		page.reloadLayout.setVisibility(View.VISIBLE);
		page.webView.setVisibility(View.GONE);
		page.progressLayout.setVisibility(View.GONE);
	}
}
