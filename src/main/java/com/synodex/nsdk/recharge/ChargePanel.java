package com.synodex.nsdk.recharge;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Shows a WebPageLayout filling the body area of RechargeHeaderView.
 */
public class ChargePanel extends RechargeHeaderView
{
	 public WebPageLayout form;
	 public Context context2;
	  
	 public ChargePanel(Context context)
	 {
		 super(context);
		 this.context2 = context;
		 initForm();
	 }
	
	 public void initForm()
	 {
	    this.form = new WebPageLayout(this.context2);
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
	    bodyLayout.addView(this.form, layoutParams);
	 }
	 
	 /**
	  * The text goes to form.loadPage. setSubtitleText passes its text to loadHtml instead.
	  */
	 public void setTitleText(String text)
	 {
		 this.form.loadPage(text);
	 }
	
	 public void setSubtitleText(String text)
	 {
	   this.form.loadHtml(text);
	 }

	 /**
	  * Popped from the NavigationController stack: the page's timer and WebView are freed.
	  */
	 @Override
	 public void release()
	 {
		 if (this.form.loadTimer != null) {
			 this.form.loadTimer.cancel();
		 }
		 this.form.webView.destroy();
	 }
}
