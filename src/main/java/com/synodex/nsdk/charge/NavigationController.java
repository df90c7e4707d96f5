/*
 * Drives a screen made of stacked views on one Activity: pushView and popView swap the content
 * view, and Back or view ID 10001 pops. GetMenuTask is started in onCreate with this controller.
 * showMenuItem loads a menu page into a ChargePanel with an encoded query, and menuHistory lets
 * view ID 123 step back through pages in that panel before the view itself is popped.
 */
package com.synodex.nsdk.charge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.synodex.encrypt.Encrypt2;
import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.activity.PersonalcenterActivity;
import com.synodex.nsdk.dialog.LoadingDialog;
import com.synodex.nsdk.model.Menu;
import com.synodex.nsdk.model2.ActivityLifecycleListener;
import com.synodex.nsdk.recharge.ChargePanel;
import com.synodex.nsdk.recharge.PageView;
import com.synodex.nsdk.task.GetMenuTask;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationController implements View.OnClickListener, ActivityLifecycleListener{
	private static String TAG = PersonalcenterActivity.class.getSimpleName();
	public Activity activity;
	private Stack viewStack = new Stack();
	private View currentView;
	/**
	 * Never read or written.
	 */
	private int depth = 0;
	public int orientationMode;
	public String currentUrl;
	public ChargePanel webView;
	private PageView loadingView;
	List menuHistory = new ArrayList();
	public NavigationController(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		if (this.activity.getIntent() == null) {
			this.activity.finish();
		}
		LoadingDialog.initialize(this.activity);
		new GetMenuTask(this.activity, this).execute(new Void[0]);

	}

	public void updateUrl(Configuration configuration) {
		// currentUrl is set from the orientation only when orientationMode is 0; otherwise it
		// keeps its value.
		if (orientationMode == 0) {
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			       currentUrl = "http://sdk.example/p/main2";
			} else {
			       currentUrl = "http://sdk.example/p/main";
			}
	}
	}

	public void pushView(View view) {

		if (this.viewStack.size() > 0) {
			((View) this.viewStack.peek()).clearFocus();
		}
		this.viewStack.push(view);
		this.activity.setContentView(view);
		this.currentView = view;
		view.requestFocus();
	}

	
	public void popView() {
		Logger2.log(this, "excute");
		// The bottom view is never popped; with one view or none, Back finishes the activity.
		if (this.viewStack.size() > 1) {
			View closedView = (View) this.viewStack.pop();
			closedView.clearFocus();
			// Leaving a PageView also clears menuHistory, so page history never carries over to
			// another panel.
			if ((closedView instanceof PageView)) {
				loadingView = (PageView) closedView;
				menuHistory.clear();
				loadingView.removeAllViews();
				loadingView = null;
				((PageView) closedView).release();
			}
			View previousView = (View) this.viewStack.peek();
            previousView.invalidate();
			this.activity.setContentView(previousView);
			previousView.requestFocus();

			this.currentView = previousView;
		} else {
			this.activity.finish();
		}
	}

	@Override
	public void onPause() {
		Logger2.log(this, "excute");
	}

	@Override
	public void onResume() {

	}
	
	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onDestroy() {
		Logger2.log(this, "excute");
		this.currentView = null;	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popView();
		}
		// Returns true for every key, so no key event is passed on to the Activity.
		return true;
	}

	public void showMenuItem(ChargePanel panel,Menu menu) {
		// Keeps the panel so view ID 123 can reload earlier pages into it.
		webView=   panel;
	    String menuUrl = buildMenuUrl(menu.pageUrl);

	    menuHistory.add(menuUrl);

		panel.setTitle(menu.title);
		panel.loadPage(menuUrl);

	}

	public String buildMenuUrl(String pageUrl) {


		JSONObject json = new JSONObject();
		String query = "";
		try {
			int rechType = 2;
			json.put("a", ApiClient.getInstance(activity).deviceInfo.toJson());
			json.put("b", SynodexAppService.session.toJson());
			// The JSON with device info and session is encoded with "2" as the second argument,
			// then URL-encoded as the data parameter.
			query = Encrypt2.encode(json.toString(),String.valueOf(rechType));
            query =  "?data=" + URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without the data part (e.g. no session yet) the query starts at a.
		query = (query.startsWith("?") ? query + "&" : "?") + "a=" + 2;
		Logger2.log("GetMenuTask", "menu url----------》" + pageUrl + query);
		return pageUrl + query;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 10001:
           popView();
			break;

		case 123:
			// Example: history [A, B] drops B and reloads A; history [A] drops A, and since the
			// list is then empty the view is popped.
			int  menuSize = menuHistory.size();
			if (menuSize > 0)
			menuHistory.remove(menuSize-1);
			if(menuHistory.size()>0)
			{
				webView.loadPage((String) menuHistory.get(menuHistory.size()-1));
			}else
			{popView();}
			break;
		}

	}

}
