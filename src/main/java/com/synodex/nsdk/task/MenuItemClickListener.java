/*
 * Handles clicks on the menu list built by GetMenuTask, looking up the clicked Menu by position in
 * the same list the adapter shows. Type 0 entries open a ChargePanel with a DataEncryptor script
 * bridge. Type 1 entries are dispatched by id to an in-panel view, an activity or a WebView page.
 * Every navigation step goes through the owning task's callback controller.
 */
package com.synodex.nsdk.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.synodex.nsdk.activity.AccountsSecurityActivity;
import com.synodex.nsdk.activity.NoticeActivity;
import com.synodex.nsdk.activity.ServiceSystemActivity;
import com.synodex.nsdk.activity.SuggestionFeedbackActivity;
import com.synodex.nsdk.charge.DataEncryptor;
import com.synodex.nsdk.model.Menu;
import com.synodex.nsdk.recharge.ChargePanel;
import com.synodex.nsdk.recharge.RechargeView;
import com.synodex.nsdk.util.Logger2;

import java.util.List;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	private List menuList;

	public MenuItemClickListener(GetMenuTask getMenuTask, Context context,
			List menuList) {
		owner = getMenuTask;
		this.context = context;
		this.menuList = menuList;

	}

	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Logger2.log("synodex", "personcenter-----------menu type="
				+ ((Menu) menuList.get(pos)).type);
		// Entries whose type is neither 0 nor 1 do nothing.
		if (((Menu) menuList.get(pos)).type == 0) {
			ChargePanel panel = new ChargePanel(context);
			panel.setBackClickListener(owner.callback);
			panel.webPage.addJavascriptBridge(new DataEncryptor(owner.callback));
			// showMenuItem receives the panel and the entry before the panel is pushed onto the
			// navigation stack.
			owner.callback.showMenuItem(panel, (Menu) menuList.get(pos));
			owner.callback.pushView(panel);
		} else if (((Menu) menuList.get(pos)).type == 1) {
			Intent intent;
			Logger2.log("synodex", "personcenter-----------menu id="
					+ ((Menu) menuList.get(pos)).id);
			// Ids without a case fall through the switch with no action, so a new id from the
			// server is ignored until a case is added for it.
			switch (((Menu) menuList.get(pos)).id) {
			case 23:
				owner.callback.pushView(new RechargeView(context, 1));
				break;

			case 25:
				intent = new Intent(context, AccountsSecurityActivity.class);
				context.startActivity(intent);
				break;
			case 27:
				intent = new Intent(context, ServiceSystemActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 29:
				Log.v("GatMuneTask", "公告");
				intent = new Intent(context, NoticeActivity.class);
				context.startActivity(intent);
				break;
			case 31:
				Log.v("GatMuneTask", "意见反馈");
				intent = new Intent(context, SuggestionFeedbackActivity.class);
				context.startActivity(intent);
				break;
			case 33:
				WebView webView = new WebView(context);
				// The pageUrl of the clicked entry is loaded into a fresh WebView, which is pushed
				// like any other view.
				webView.loadUrl(((Menu) menuList.get(pos)).pageUrl);
				owner.callback.pushView(webView);
				break;
			}
		}

	}

	/**
	 * Set once in the constructor, and gives access to the task's package-private callback.
	 */
	final GetMenuTask owner;
}
