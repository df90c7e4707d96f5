/*
 * Fills the body below RechargeHeaderView's header with a RelativeLayout that stacks a
 * WebPageLayout and, drawn above it, an empty centred LinearLayout of the same size.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WebPageContainer extends RechargeHeaderView {
	
	/**
	 * Public so callers can load pages on it; created in initViews.
	 */
	public WebPageLayout webPage;
	private Context pageContext;

	public WebPageContainer(Context context) {
		super(context);
		this.pageContext = context;
		initViews();
	}

	/**
	 * Each call adds another page layout to bodyLayout and replaces webPage.
	 */
	public void initViews() {
		
		RelativeLayout pageLayout = new RelativeLayout(pageContext);
				
		LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// bodyLayout is supplied by RechargeHeaderView's constructor; the page fills it below the
		// header.
		bodyLayout.addView(pageLayout, pageLayoutParams);
		
		webPage = new WebPageLayout(pageContext);
		
		LinearLayout reloadLayout = new LinearLayout(pageContext);
		reloadLayout.setGravity(Gravity.CENTER);
		
		pageLayout.addView(webPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		pageLayout.addView(reloadLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


	}

}
