/*
 * Builds the whole login page in the constructor as a centred vertical stack: a title, an icon row
 * with the account field and drop-down arrow, an icon row holding the shared password row, the
 * login button and a row of three text links. The controller reads and writes the fields through
 * the getters and setters. setController gives one listener to every clickable control, so the
 * listener tells clicks apart by id alone.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;

/**
 * The login page: account and password, the saved-account drop-down, and the links to register,
 * the account query (forgot password) and the user agreement. Its controls send their ids (101
 * login, 102 forgot password, 104 register, 105 saved accounts, 107 agreement) to the controller.
 */
public class LoginView extends LinearLayout {

	/**
	 * These views are public so the controller can work with them directly; each is assigned once,
	 * in the constructor.
	 */
	public View loginPanel;
	public View accountLayout;
	public View accountIcon;
	public View dropDownButton;
	public View passwordToggle;
	public EditText passwordEdit;
	/** A stored session is logged in without asking while this is set. */
	public boolean autoLogin = true;

	private EditText accountEdit;
	/**
	 * Holds the five clickable views that setController wires. The password toggle is not among
	 * them because bindPasswordToggle gives it its own listener.
	 */
	private View[] controls;

	public LoginView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xffefefef);
		setLayoutParams(new LayoutParams(-1, -1));
		int dp10 = DensityUtil.dip2px(activity, 10);

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(VERTICAL);
		panel.setPadding(dp10 * 2, dp10, dp10 * 2, dp10);
		loginPanel = panel;
		addView(panel, new LayoutParams(-1, -2));

		TextView title = new TextView(activity);
		title.setText("帐号登录");
		title.setTextSize(22);
		title.setTextColor(0xff7cb600);
		title.setGravity(Gravity.CENTER);
		panel.addView(title, new LayoutParams(-1, -2));

		LinearLayout accountRow = row(activity, panel, "login_user.png");
		accountLayout = accountRow;
		// row adds the icon as child 0, so the account field and arrow appended next become
		// children 1 and 2.
		accountIcon = accountRow.getChildAt(0);
		accountEdit = new EditText(activity);
		accountEdit.setHint("请输入帐号");
		accountEdit.setSingleLine(true);
		accountRow.addView(accountEdit, new LayoutParams(0, -2, 1));
		ImageView dropDown = new ImageView(activity);
		dropDown.setImageDrawable(DrawableCache.getInstance().getDrawable(activity, "money_pull_down.png"));
		dropDown.setId(105);
		dropDownButton = dropDown;
		accountRow.addView(dropDown, new LayoutParams(-2, -2));

		LinearLayout passwordRow = LoginFormViews.passwordRow(activity, "请输入密码");
		// The password row is nested inside a second icon row, with weight 1, so it fills the
		// space after the key icon.
		row(activity, panel, "login_key.png").addView(passwordRow, new LayoutParams(0, -2, 1));
		// Child 0 is the EditText and child 1 the CheckBox, in the order passwordRow adds them;
		// changing that order there breaks these casts.
		passwordEdit = (EditText) passwordRow.getChildAt(0);
		passwordToggle = passwordRow.getChildAt(1);

		Button login = LoginFormViews.addButton(panel, "登  录", 101);

		LinearLayout links = new LinearLayout(activity);
		links.setGravity(Gravity.CENTER);
		panel.addView(links, new LayoutParams(-1, -2));
		TextView register = link(activity, links, "注册帐号", 104);
		TextView forgot = link(activity, links, "忘记密码", 102);
		TextView agreement = link(activity, links, "用户协议", 107);
		controls = new View[] { login, forgot, register, dropDown, agreement };
	}

	/**
	 * Adds a row with the named icon to panel, 10dp below the previous view, and returns it so the
	 * caller can append the row's field.
	 */
	private LinearLayout row(Activity activity, LinearLayout panel, String icon) {
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		ImageView iconView = new ImageView(activity);
		iconView.setImageDrawable(DrawableCache.getInstance().getDrawable(activity, icon));
		row.addView(iconView, new LayoutParams(-2, -2));
		LayoutParams lp = new LayoutParams(-1, -2);
		lp.topMargin = DensityUtil.dip2px(activity, 10);
		panel.addView(row, lp);
		return row;
	}

	/**
	 * The 10dp padding on every side widens each link's touch area and spaces the three links
	 * apart.
	 */
	private TextView link(Activity activity, LinearLayout links, String text, int id) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(0xffff7300);
		view.setId(id);
		int dp10 = DensityUtil.dip2px(activity, 10);
		view.setPadding(dp10, dp10, dp10, dp10);
		links.addView(view, new LayoutParams(-2, -2));
		return view;
	}

	public void setController(OnClickListener controller) {
		for (View control : controls)
			control.setOnClickListener(controller);
	}

	public String getAccount() {
		return accountEdit.getText().toString();
	}

	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	public void setAccount(String account) {
		accountEdit.setText(account);
	}

	public void setPassword(String password) {
		passwordEdit.setText(password);
	}
}
