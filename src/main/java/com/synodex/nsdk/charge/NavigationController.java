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
	private int depth = 0;
	public int orientationMode;
	public String currentUrl;
	public ChargePanel webView;
	private PageView loadingView;
	List menuHistory = new ArrayList();
	public NavigationController(Activity paramActivity) {
		this.activity = paramActivity;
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
		if (orientationMode == 0) {
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			       currentUrl = "http://sdk.example/p/main2";
			} else {
			       currentUrl = "http://sdk.example/p/main";
			}
	}
	}

	public void pushView(View paramView) {

		if (this.viewStack.size() > 0) {
			((View) this.viewStack.peek()).clearFocus();
		}
		this.viewStack.push(paramView);
		this.activity.setContentView(paramView);
		this.currentView = paramView;
		paramView.requestFocus();
	}

	
	public void popView() {
		Logger2.log(this, "excute");
		if (this.viewStack.size() > 1) {
			View localView1 = (View) this.viewStack.pop();
			localView1.clearFocus();
			if ((localView1 instanceof PageView)) {
				loadingView = (PageView) localView1;
				menuHistory.clear();
				loadingView.removeAllViews();
				loadingView = null;
				((PageView) localView1).release();
			}
			View localView2 = (View) this.viewStack.peek();
            localView2.invalidate();
			this.activity.setContentView(localView2);
			localView2.requestFocus();

			this.currentView = localView2;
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
	public void onNewIntent(Intent paramIntent) {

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
		return true;
	}

	public void showMenuItem(ChargePanel charWebPanel,Menu paramMenu) {
		webView=   charWebPanel;
	    String menuurl = buildMenuUrl(paramMenu.pageUrl);

	    menuHistory.add(menuurl);

		charWebPanel.setTitle(paramMenu.title);
		charWebPanel.loadPage(menuurl);

	}

	public String buildMenuUrl(String paramString) {


		JSONObject localJSONObject = new JSONObject();
		String str = "";
		try {
			int rechType = 2;
			localJSONObject.put("a", ApiClient.getInstance(activity).deviceInfo.toJson());
			localJSONObject.put("b", SynodexAppService.session.toJson());
			str = Encrypt2.encode(localJSONObject.toString(),String.valueOf(rechType));
            str =  "?data=" + URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without the data part (e.g. no session yet) the query starts at a.
		str = (str.startsWith("?") ? str + "&" : "?") + "a=" + 2;
		Logger2.log("GetMenuTask", "menu url----------》" + paramString + str);
		return paramString + str;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case 10001:
           popView();
			break;

		case 123:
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
