/*
 * Builds the register form inside the header page's body: an account field, the shared password
 * row, the agreement check box with its link, and the register button. The page itself listens to
 * the box, so every tick or untick is written to preferences at once. setController attaches one
 * listener to back, the link and the button.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.PreferenceUtils;

/**
 * The register page: account, password and the agreement box. The box's state is kept under
 * "service"/"isReadService", which the controller checks before registering. Ids: 121 register,
 * 120 agreement, 123 back.
 */
public class RegisterView extends RechargeHeaderView implements CompoundButton.OnCheckedChangeListener {

	public View passwordToggle;
	public EditText passwordEdit;
	private EditText accountEdit;
	private View[] controls;

	public RegisterView(Activity activity) {
		super(activity);
		setTitle("注册帐号");
		int dp10 = DensityUtil.dip2px(activity, 10);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(VERTICAL);
		form.setPadding(dp10 * 2, dp10, dp10 * 2, dp10);
		bodyLayout.addView(form, new LayoutParams(-1, -2));

		accountEdit = new EditText(activity);
		accountEdit.setHint("请输入帐号");
		accountEdit.setSingleLine(true);
		form.addView(accountEdit, new LayoutParams(-1, -2));

		LinearLayout passwordRow = LoginFormViews.passwordRow(activity, "请输入密码");
		form.addView(passwordRow, new LayoutParams(-1, -2));
		passwordEdit = (EditText) passwordRow.getChildAt(0);
		passwordToggle = passwordRow.getChildAt(1);

		LinearLayout agreementRow = new LinearLayout(activity);
		form.addView(agreementRow, new LayoutParams(-1, -2));
		CheckBox agreementBox = new CheckBox(activity);
		agreementBox.setText("我已阅读并同意");
		// Starts from the stored choice, so a user who agreed once sees the box ticked again on
		// the next visit.
		agreementBox.setChecked(PreferenceUtils.getBoolean(activity, "service", "isReadService"));
		// Registered after setChecked, so restoring the stored state does not trigger a write
		// back.
		agreementBox.setOnCheckedChangeListener(this);
		agreementRow.addView(agreementBox, new LayoutParams(-2, -2));
		TextView agreement = new TextView(activity);
		agreement.setText("《用户协议》");
		agreement.setTextColor(0xffff7300);
		agreement.setId(120);
		agreementRow.addView(agreement, new LayoutParams(-2, -2));

		Button register = LoginFormViews.addButton(form, "注  册", 121);
		// The check box is left out here because it reports through onCheckedChanged, not through
		// the click listener.
		controls = new View[] { register, agreement };
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		PreferenceUtils.putBoolean(getContext(), "service", "isReadService", checked);
	}

	public void setController(OnClickListener controller) {
		// Back goes through the header's own setter because the back button is not in controls.
		setBackClickListener(controller);
		for (View control : controls)
			control.setOnClickListener(controller);
	}

	public String getAccount() {
		return accountEdit.getText().toString();
	}

	public String getPassword() {
		return passwordEdit.getText().toString();
	}
}
