/*
 * Loads the menu through ApiClient.fetchPreference in the background and builds a navigation page
 * from the response on the UI thread. The context and NavigationController given to the
 * constructor are shared with the MenuItemClickListener created here. That listener reaches the
 * controller through this task's callback field, so the field must stay set for clicks to
 * navigate.
 */
package com.synodex.nsdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.synodex.nsdk.adapter.MenuAdapter;
import com.synodex.nsdk.charge.NavigationController;
import com.synodex.nsdk.dialog.LoadingDialog;
import com.synodex.nsdk.model.Menu;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.recharge.MenuView;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.JsonParser;
import com.synodex.nsdk.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class GetMenuTask extends AsyncTask<Void, Void, String> {

	private Context context;
	/**
	 * Package-private so that MenuItemClickListener can push and pop views through it.
	 */
	NavigationController callback;

	@Override
	protected String doInBackground(Void... arg) {
		return fetchMenu(arg);
	}

	protected String fetchMenu(Void... arg) {
		return ApiClient.getInstance(context).fetchPreference();
	}

	@Override
	protected void onPostExecute(String result) {
		handleMenu(result);
	}

	/**
	 * Dismisses the loading dialog before parsing. On resultCode 0 the entries are shown in a
	 * MenuView pushed onto the navigation stack, with clicks routed through
	 * MenuItemClickListener; on any other code the server message is shown and the current view is
	 * popped.
	 */
	protected void handleMenu(String resultString) {
		super.onPostExecute(resultString);
		Logger2.log("GetMenuTask", "菜单选项---" + resultString);
		LoadingDialog.dismissShared();
		// A null parse result is reported below with the fixed network-failure text instead of a
		// server message.
		Result2 result = JsonParser.parseObject(Result2.class, resultString);
		if (result != null && result.resultCode == 0) {
			Menu[] menus = JsonParser.parseArray(Menu.class, resultString);
			// Copied into a list because the adapter and the click listener both index into the
			// same entries by position. A null array yields an empty menu.
			List menuList = new ArrayList();
			for (int i = 0; menus != null && i < menus.length; i++) {
				menuList.add(menus[i]);
			}
			MenuView menuView = new MenuView(context);
			menuView.setController(callback);
			MenuAdapter adapter = new MenuAdapter(context, menuList);
			menuView.menuList.setAdapter(adapter);
			menuView.menuList.setOnItemClickListener(new MenuItemClickListener(this,context, menuList));
			callback.pushView(menuView);
		} else {
			AppInfoUtil.showMessage(context, result == null ? "网络连接失败，请检查网络设置" : result.resultDescr);
			callback.popView();
		}
	}

	public GetMenuTask(Context context, NavigationController callback) {

		this.context = context;
		this.callback = callback;

	}

}
