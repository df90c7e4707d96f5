/*
 * Wraps a WebView in a FrameLayout whose top layer is a grey mask holding a reload hint and a
 * spinner box. That state is shared through package fields with PageWebViewClient, which flips
 * pageLoading and the layers on start and finish and arms loadTimer, and with TimeoutHandler,
 * which shows the reload hint when the 60 s timer fires. loadPage remembers the url so a tap on
 * the mask, enabled only after a finish, loads it again.
 */
package com.synodex.nsdk.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;
import com.synodex.nsdk.util.Logger2;

import java.util.Timer;

public class WebPageLayout extends FrameLayout  implements View.OnClickListener {

	private TextView reloadHint;
	private String url;
	/**
	 * True until the first page finishes, so the overlay covers the WebView from construction;
	 * cleared by onPageFinished or by a timeout.
	 */
	boolean pageLoading = true;
	public WebView webView;
	private ProgressBar progressBar;
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it posts to
	 * the Looper of the thread that constructs this layout.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);
	/**
	 * Replaced by a new Timer on every page start; the old one is cancelled first.
	 */
	public  Timer loadTimer;
	public Context context;
	LinearLayout reloadLayout;
	LinearLayout overlayLayout;
	LinearLayout progressLayout;
	LinearLayout maskLayout;
	private RotateAnimation rotateAnimation;

	public WebPageLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}


	@SuppressLint("NewApi")
	protected void initViews() {
		
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, -1, -1);
		webView = new WebView(getContext());
		// Pages are fetched fresh each time: no HTTP cache, app cache or web database, though DOM
		// storage stays on.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);//设置DOM Storage
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);

		webView.getSettings().setUseWideViewPort(true);
		webView.requestFocusFromTouch();
		
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);	
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setDownloadListener(new PageDownloadListener(this));	
		container.addView(webView, -1, -1);
		
		overlayLayout = new LinearLayout(context);
		overlayLayout.setOrientation(LinearLayout.VERTICAL);
		// Added after the WebView's container, so the overlay draws on top and hides it until
		// onPageFinished sets it GONE.
		addView(overlayLayout, -1, -1);
	    
		maskLayout =  new LinearLayout(getContext());
		// onClick reloads only for this id.
		maskLayout.setId(10001);
		maskLayout.setOrientation(LinearLayout.VERTICAL);
		maskLayout.setGravity(Gravity.CENTER);
		maskLayout.setBackgroundColor(0xffdcdbdb);//设置遮罩层颜色
		overlayLayout.addView(maskLayout, -1, -1);
		
		reloadLayout = new LinearLayout(context);
		reloadLayout.setGravity(Gravity.CENTER);
		reloadLayout.setOrientation(LinearLayout.VERTICAL);
		maskLayout.addView(reloadLayout, -2, -2);
		
		ImageView webError = new ImageView(context);
		webError.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "load_again.png"));		
	    reloadLayout.addView(webError, -2, -2);
		
		reloadHint = new TextView(context);
		reloadHint.setText("点击屏幕 重新加载");
		
		reloadLayout.addView(reloadHint, -2, -2);
		
		initAnimation();
		progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.VERTICAL);
		progressLayout.setGravity(Gravity.CENTER);
		progressLayout.setBackgroundDrawable(DrawableCache.getInstance().createBackground(0xa0000000, 0xa0000000, 7, 0));
		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50));
		maskLayout.addView(progressLayout, progressLayoutParams);
		
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBarParams.setMargins(0, DensityUtil.dpToPx(context, 5), 0, DensityUtil.dpToPx(context, 5));
		progressBar = new ProgressBar(getContext());
		progressLayout.addView(progressBar, progressBarParams);
		// Set last because the client's callbacks reach overlayLayout, maskLayout, progressLayout
		// and reloadLayout, which must exist by then.
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());

	}

	public void addJavascriptBridge(Object bridge) {
		// Page scripts reach the object as the global WebBridgeObject.
		webView.addJavascriptInterface(bridge, "WebBridgeObject");
	}

	public void loadPage(String url) {
		this.url = url;
		webView.loadUrl(url);
	}

	public void loadHtml(String html) {
		// The html is not stored in url, so a reload tap afterwards loads the last url given to
		// loadPage.
		webView.loadData(html, "text/html", "utf-8");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case 10001:
			loadPage(url);
			Logger2.log("WebViewPage", "重新加载url-----------" + url);
			break;
		
		}
	}

	
	/**
	 * Builds a 700 ms full turn about the view's centre at a linear rate, repeating without end.
	 */
	public void initAnimation() {

		rotateAnimation = new RotateAnimation(0f, 360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setFillEnabled(false);
		rotateAnimation.setDuration(700);
		rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
		rotateAnimation
				.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setInterpolator(lin);
	}
}
