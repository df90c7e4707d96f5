/*
 * Fills the body of the header page with a public white list for callers to populate. Only the
 * back button is routed, to the NavigationController.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.widget.ListView;

import com.synodex.nsdk.charge.NavigationController;

/**
 * 个人中心菜单页: 服务器菜单列表, 关闭按钮 id 10001
 */
public class MenuView extends RechargeHeaderView {

	public ListView menuList;

	public MenuView(Context context) {
		super(context);
		setTitle("个人中心");
		// NavigationController closes the centre on 10001; 123 is the web pages' history back.
		backButton.setId(10001);
		menuList = new ListView(context);
		menuList.setBackgroundColor(0xffffffff);
		bodyLayout.addView(menuList, -1, -1);
	}

	public void setController(NavigationController controller) {
		setBackClickListener(controller);
	}
}
