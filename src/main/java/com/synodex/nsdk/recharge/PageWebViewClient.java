/*
 * Drives the load state of a WebPageLayout through its package fields. onPageStarted marks
 * pageLoading, shows the spinner and arms a LoadTimeoutTask on a fresh Timer; onPageFinished
 * cancels that timer and, unless the timeout already cleared pageLoading, hides the overlay to
 * reveal the WebView. Links other than http and https go to other apps through an ACTION_VIEW
 * intent.
 */
package com.synodex.nsdk.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synodex.nsdk.util.Logger2;

import java.net.URLDecoder;
import java.util.Timer;

class PageWebViewClient extends WebViewClient {
	final WebPageLayout page;
	long loadStartTime;

	PageWebViewClient(WebPageLayout layout) {
		page = layout;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Each page start cancels the previous Timer (a redirect starts twice), makes a new one and
		// schedules a 60000 ms (60 s) timeout on it.
		loadStartTime = System.currentTimeMillis();
		Logger2.log("WebViewPage", "load begin time: " + loadStartTime);
		page.pageLoading = true;
		page.progressLayout.setVisibility(View.VISIBLE);
		page.reloadLayout.setVisibility(View.GONE);
		// Taps on the mask must not reload while a load is running; onPageFinished sets the page
		// back as the listener.
		page.maskLayout.setOnClickListener(null);
		if (page.loadTimer != null) {
			page.loadTimer.cancel();
		}
		page.loadTimer = new Timer();
		page.loadTimer.schedule(new LoadTimeoutTask(this), 60000);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger2.log("WebViewPage",
				"load finish time: " + System.currentTimeMillis());
		Logger2.log("WebViewPage", "load time interval: "
				+ (System.currentTimeMillis() - loadStartTime));
		if (page.loadTimer != null) {
			page.loadTimer.cancel();
			page.loadTimer.purge();
		}
		// pageLoading is still true only if TimeoutHandler has not run; after a timeout the
		// overlay with the reload hint stays up even if the page finishes later.
		if (page.pageLoading) {
			page.overlayLayout.setVisibility(View.GONE);
			page.webView.setVisibility(View.VISIBLE);
		}
		page.pageLoading = false;
		page.maskLayout.setOnClickListener(page);
		page.progressLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger2.log("WebViewPage", "url->" + url);
		Uri uri = Uri.parse(url);

		String scheme = uri.getScheme();
		Logger2.log("WebViewPage", "query_scheme-->" + scheme);
		if (scheme.equalsIgnoreCase("https")
				|| scheme.equalsIgnoreCase("http")) {
			return false;

		}
		try {
			Intent action = new Intent(Intent.ACTION_VIEW, uri);
			// Example: sms:12345?body=hi%20there splits into sms:12345 and body=hi%20there, giving
			// an smsto:12345 intent with sms_body "hi there"; an smsto: link keeps its scheme
			// since replace finds no sms:.
			String[] urlParts = url.split("\\?");
			if ((scheme.equalsIgnoreCase("sms") || scheme
					.equalsIgnoreCase("smsto")) && urlParts.length > 1) {
				String[] bodyParam = urlParts[1].split("=");
				if (bodyParam.length > 1) {

					String smstoUrl =	urlParts[0].replace("sms:", "smsto:");
					Logger2.log("WebViewPage", "smsto-->" + smstoUrl);
					action = new Intent(Intent.ACTION_VIEW, Uri.parse(smstoUrl));
					action.putExtra("sms_body", URLDecoder.decode(bodyParam[1]));

				}
			}
			// A link no app can open throws here; it is logged and true is still returned, so the
			// WebView never tries to load it.
			view.getContext().startActivity(action);

		} catch (Exception e) {
			Logger2.log("WebViewPage", "link not opened: " + e);
		}
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError err) {
		handler.cancel();
	}
}
