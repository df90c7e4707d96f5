package com.synodex.nsdk.recharge;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Header view whose content area holds a WebPageLayout that fills it.
 */
public class WebPageContainer extends RechargeHeaderView {
	
	public WebPageLayout webPage;
	private Context pageContext;

	public WebPageContainer(Context context) {
		super(context);
		this.pageContext = context;
		initViews();
	}

	public void initViews() {
		
		RelativeLayout rl = new RelativeLayout(pageContext);
				
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// bodyLayout is supplied by RechargeHeaderView's constructor; the page fills it below the
		// header.
		bodyLayout.addView(rl, rlp);
		
		webPage = new WebPageLayout(pageContext);
		
		LinearLayout reloadLayout = new LinearLayout(pageContext);
		reloadLayout.setGravity(Gravity.CENTER);
		
		rl.addView(webPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Added after webPage, so this empty layout is drawn on top of it in the RelativeLayout.
		rl.addView(reloadLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


	}

}
