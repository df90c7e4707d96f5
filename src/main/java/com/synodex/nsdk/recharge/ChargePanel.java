package com.synodex.nsdk.recharge;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Shows a WebPageLayout filling the body area of RechargeHeaderView.
 */
public class ChargePanel extends RechargeHeaderView
{
	 public WebPageLayout webPage;
	 public Context pageContext;
	  
	 public ChargePanel(Context context)
	 {
		 super(context);
		 this.pageContext = context;
		 initWebPage();
	 }
	
	 public void initWebPage()
	 {
	    this.webPage = new WebPageLayout(this.pageContext);
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
	    bodyLayout.addView(this.webPage, layoutParams);
	 }
	 
	 /**
	  * The URL goes to webPage.loadPage. loadHtml passes its text to webPage.loadHtml instead.
	  */
	 public void loadPage(String url)
	 {
		 this.webPage.loadPage(url);
	 }
	
	 public void loadHtml(String html)
	 {
	   this.webPage.loadHtml(html);
	 }

	 /**
	  * Popped from the NavigationController stack: the page's timer and WebView are freed.
	  */
	 @Override
	 public void release()
	 {
		 if (this.webPage.loadTimer != null) {
			 this.webPage.loadTimer.cancel();
		 }
		 this.webPage.webView.destroy();
	 }
}
