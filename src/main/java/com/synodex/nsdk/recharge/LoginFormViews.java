/*
 * Builds the widgets shared by the login, register and bind pages through static helpers that keep
 * no state. passwordRow returns a detached row that the caller adds itself, while addButton
 * appends straight to the given form.
 */
package com.synodex.nsdk.recharge;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synodex.nsdk.util.DensityUtil;

/**
 * What the login pages (LoginView, RegisterView, BindAccountView) build alike: the password row
 * with its "显示" toggle, and the orange button.
 */
final class LoginFormViews {

	private LoginFormViews() {
	}

	/**
	 * A password field (child 0) and its "显示" toggle (child 1); the controller joins the two with
	 * AppInfoUtil.bindPasswordToggle, which also hides the typed text.
	 */
	static LinearLayout passwordRow(Context context, String hint) {
		LinearLayout row = new LinearLayout(context);
		EditText passwordEdit = new EditText(context);
		passwordEdit.setHint(hint);
		passwordEdit.setSingleLine(true);
		// Width 0 with weight 1 lets the field take all the width left after the toggle, which
		// wraps its own text.
		row.addView(passwordEdit, new LinearLayout.LayoutParams(0, -2, 1));
		CheckBox toggle = new CheckBox(context);
		toggle.setText("显示");
		row.addView(toggle, new LinearLayout.LayoutParams(-2, -2));
		return row;
	}

	/** Adds the orange full-width button with the id to form, 10dp below what is above it. */
	static Button addButton(LinearLayout form, String text, int id) {
		Button button = new Button(form.getContext());
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setBackgroundColor(0xfffb6f32);
		button.setId(id);
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the button spans the form and is as tall
		// as its text.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.topMargin = DensityUtil.dip2px(form.getContext(), 10);
		form.addView(button, lp);
		return button;
	}
}
