package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.text.InputType;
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

		LinearLayout passwordRow = new LinearLayout(activity);
		form.addView(passwordRow, new LayoutParams(-1, -2));
		passwordEdit = new EditText(activity);
		passwordEdit.setHint("请输入密码");
		passwordEdit.setSingleLine(true);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordRow.addView(passwordEdit, new LayoutParams(0, -2, 1));
		CheckBox toggle = new CheckBox(activity);
		toggle.setText("显示");
		passwordToggle = toggle;
		passwordRow.addView(toggle, new LayoutParams(-2, -2));

		LinearLayout agreementRow = new LinearLayout(activity);
		form.addView(agreementRow, new LayoutParams(-1, -2));
		CheckBox agreementBox = new CheckBox(activity);
		agreementBox.setText("我已阅读并同意");
		agreementBox.setChecked(PreferenceUtils.getBoolean(activity, "service", "isReadService"));
		agreementBox.setOnCheckedChangeListener(this);
		agreementRow.addView(agreementBox, new LayoutParams(-2, -2));
		TextView agreement = new TextView(activity);
		agreement.setText("《用户协议》");
		agreement.setTextColor(0xffff7300);
		agreement.setId(120);
		agreementRow.addView(agreement, new LayoutParams(-2, -2));

		Button register = new Button(activity);
		register.setText("注  册");
		register.setTextColor(0xffffffff);
		register.setBackgroundColor(0xfffb6f32);
		register.setId(121);
		LayoutParams lp = new LayoutParams(-1, -2);
		lp.topMargin = dp10;
		form.addView(register, lp);
		controls = new View[] { register, agreement };
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		PreferenceUtils.putBoolean(getContext(), "service", "isReadService", checked);
	}

	public void setController(OnClickListener controller) {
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
