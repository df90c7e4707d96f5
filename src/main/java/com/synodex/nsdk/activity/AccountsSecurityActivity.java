/*
 * Lets the logged-in player change the password in ChangePasswordView, with clicks dispatched by
 * view id. A code request disables the code button, and a successful reply stores captchaInfo and
 * starts a 90 s countdown. changePassword later reuses that captchaInfo when the SMS section is
 * shown. Network calls run in AsyncTasks, and their results reach the form on the UI thread.
 */
package com.synodex.nsdk.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.model.BindCheckPojo;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.recharge.ChangePasswordView;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.JsonParser;

/**
 * 账号安全: hosts ChangePasswordView; 16 requests an SMS code, 70 changes the password (request
 * 7), 15 closes.
 */
public class AccountsSecurityActivity extends Activity implements View.OnClickListener {

	ChangePasswordView formView;
	/**
	 * Details from the last successful code request. It stays null until one succeeds, which
	 * changePassword checks before sending a code.
	 */
	BindCheckPojo captchaInfo;
	/**
	 * Held so onDestroy can cancel the running countdown.
	 */
	private CountDownTimer codeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		formView = new ChangePasswordView(this);
		formView.setFormListener(this);
		setContentView(formView);
	}

	@Override
	protected void onDestroy() {
		if (codeTimer != null) {
			// Without this, the timer keeps ticking and writes to the form of a finished activity.
			codeTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 15:
			finish();
			break;
		case 16:
			requestCode();
			break;
		case 70:
			changePassword();
			break;
		}
	}

	private void requestCode() {
		final BindCheckPojo check = new BindCheckPojo();
		check.tel = formView.phoneView.getText().toString();
		check.noteVCtype = 2;
		// Disabled before the request so repeated taps cannot send several codes. Only a failure
		// re-enables it here; after a success the countdown re-enables it.
		formView.setCodeEnabled(false);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... args) {
				return ApiClient.getInstance(AccountsSecurityActivity.this).requestByCode(9, check);
			}

			@Override
			protected void onPostExecute(String json) {
				Result2 result = JsonParser.parseObject(Result2.class, json);
				if (result != null && result.resultCode == 0) {
					BindCheckPojo answer = JsonParser.parseObject(BindCheckPojo.class, json);
					// The server's reply is preferred. If it does not parse as BindCheckPojo, the
					// values that were sent are kept instead.
					captchaInfo = answer != null ? answer : check;
					startCountdown();
				} else {
					formView.setCodeEnabled(true);
					AppInfoUtil.showMessage(AccountsSecurityActivity.this,
							result == null ? "网络连接失败，请检查网络设置" : result.resultDescr);
				}
			}
		}.execute();
	}

	private void startCountdown() {
		codeTimer = new CountDownTimer(90000, 1000) {
			@Override
			public void onTick(long left) {
				// Shows whole seconds left; for example, 45500 ms left gives "45秒后重发".
				formView.setCodeText(left / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				formView.setCodeText("获取验证码");
				formView.setCodeEnabled(true);
			}
		}.start();
	}

	/**
	 * The new password must pass checkPassword; with a bound phone the SMS code is required too.
	 */
	private void changePassword() {
		if (SynodexAppService.session == null) {
			AppInfoUtil.showMessage(this, "请重新登录");
			return;
		}
		final String newPassword = formView.newPasswordView.getText().toString();
		if (TextUtils.isEmpty(newPassword)) {
			AppInfoUtil.showMessage(this, "请输入新密码");
			return;
		}
		Pair<Boolean, String> valid = AppInfoUtil.checkPassword(newPassword);
		if (!valid.first) {
			AppInfoUtil.showMessage(this, valid.second);
			return;
		}
		BindCheckPojo check = new BindCheckPojo();
		// The code is required only while the SMS section is visible. Otherwise an empty
		// BindCheckPojo goes with the request.
		if (formView.smsSection.getVisibility() == View.VISIBLE) {
			String code = formView.smsCodeView.getText().toString();
			if (TextUtils.isEmpty(code)) {
				AppInfoUtil.showMessage(this, "校验码不能为空");
				return;
			}
			if (captchaInfo == null) {
				AppInfoUtil.showMessage(this, "请获取校验码");
				return;
			}
			// captchaInfo itself is reused and receives the typed code, so a later attempt sends
			// the same request details with the new code.
			check = captchaInfo;
			check.noteVCcode = code;
		}
		final BindCheckPojo request = check;
		new AsyncTask<Void, Void, Result2>() {
			@Override
			protected Result2 doInBackground(Void... args) {
				return ApiClient.getInstance(AccountsSecurityActivity.this).updateUserInfo(newPassword, request);
			}

			@Override
			protected void onPostExecute(Result2 result) {
				if (result == null) {
					AppInfoUtil.showMessage(AccountsSecurityActivity.this, "网络连接失败，请检查网络设置");
				} else if (result.resultCode == 0) {
					AppInfoUtil.showMessage(AccountsSecurityActivity.this, "密码修改成功");
					// The old-password field now holds the new password, so a further change
					// starts from it.
					formView.oldPasswordView.setText(newPassword);
					formView.newPasswordView.setText("");
				} else {
					AppInfoUtil.showMessage(AccountsSecurityActivity.this, result.resultDescr);
				}
			}
		}.execute();
	}
}
