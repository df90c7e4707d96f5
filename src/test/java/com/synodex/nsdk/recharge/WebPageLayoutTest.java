/*
 * Checks how WebPageLayout's WebViewClient routes links and how its load timeout brings up a
 * reload hint. The client's callbacks and the page's timeout handler are called directly, so no
 * real page is ever loaded.
 */
package com.synodex.nsdk.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Links and load timeouts of the personal centre's web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPageLayoutTest {

	/**
	 * A fresh activity, page and client for each test, since JUnit makes a new instance for each
	 * one.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final WebPageLayout page = new WebPageLayout(activity);
	private final WebViewClient client = shadowOf(page.webView).getWebViewClient();

	@After
	public void stopTimer() {
		// Cancels the page's load timer so it cannot fire after the test.
		if (page.loadTimer != null) {
			page.loadTimer.cancel();
		}
	}

	@Test
	public void smsAndTelLinksOpenTheirAppWebLinksStayInThePage() {
		// True means the page handled the link itself: sms becomes an smsto intent, with the body
		// decoded into sms_body.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "sms:10086?body=hi%20there"));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("hi there", sms.getStringExtra("sms_body"));

		assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:10086"));
		Intent tel = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tel.getAction());
		assertEquals("tel:10086", tel.getDataString());

		// Ordinary web links return false so the WebView loads them, and nothing is started.
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://sdk.example/p/main"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void timeoutOnALaterPageShowsTheReloadHint() {
		client.onPageStarted(page.webView, "http://sdk.example/p/a", null);
		client.onPageFinished(page.webView, "http://sdk.example/p/a");
		// A page that finishes in time leaves the overlay hidden.
		assertEquals(View.GONE, page.overlayLayout.getVisibility());

		page.loadPage("http://sdk.example/p/b");
		client.onPageStarted(page.webView, "http://sdk.example/p/b", null);
		// Sends the handler the message the timer would send, then idles the looper to deliver it
		// without waiting.
		page.timeoutHandler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.overlayLayout.getVisibility());
		assertEquals(View.VISIBLE, page.reloadLayout.getVisibility());
		assertEquals(View.GONE, page.webView.getVisibility());

		// a page finishing after the timeout leaves the hint up
		client.onPageFinished(page.webView, "http://sdk.example/p/b");
		assertEquals(View.VISIBLE, page.reloadLayout.getVisibility());
	}
}
