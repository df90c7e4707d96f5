/*
 * Both action buttons check the phone field first, and binding also needs the code. BindTask then
 * runs either request off the UI thread. A sent code starts CodeCountDown; a successful bind
 * writes the phone into the session and closes the screen.
 */
package com.synodex.nsdk.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.model.BindCheckPojo;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.recharge.BindPhoneView;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.JsonParser;

/**
 * The phone-binding screen opened after a login whose session asks for a bound phone. It hosts
 * BindPhoneView: 100 back, 102 sends a code to the phone (request 9, code type from the "type"
 * extra), 103 binds the phone with that code (request 7).
 */
public class BindMobilePhoneActivity extends Activity implements View.OnClickListener {

	private BindPhoneView bindView;
	/**
	 * Code type for request 9, taken from the "type" extra; it is 3 when the extra is absent.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 3);
		bindView = new BindPhoneView(this);
		bindView.setClickListener(this);
		setContentView(bindView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 100:
			finish();
			break;
		case 102:
		case 103:
			if (TextUtils.isEmpty(bindView.getPhone())) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (v.getId() == 103 && TextUtils.isEmpty(bindView.getCode())) {
				Toast.makeText(this, "校验码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			BindCheckPojo check = new BindCheckPojo();
			check.tel = bindView.getPhone();
			check.noteVCtype = type;
			// Only the bind carries the code; the code request sends the phone and type alone.
			if (v.getId() == 103)
				check.noteVCcode = bindView.getCode();
			new BindTask(v.getId()).execute(check);
			break;
		default:
			break;
		}
	}

	/** Sends the code request (102) or the bind (103) off the UI thread and shows the outcome. */
	private class BindTask extends AsyncTask<BindCheckPojo, Void, Result2> {
		private final int action;
		/**
		 * Captured in the background step so onPostExecute can store the number that was bound.
		 */
		private String phone;

		BindTask(int action) {
			this.action = action;
		}

		@Override
		protected Result2 doInBackground(BindCheckPojo... checks) {
			ApiClient client = ApiClient.getInstance(BindMobilePhoneActivity.this);
			phone = checks[0].tel;
			if (action == 102) {
				String json = client.requestByCode(9, checks[0]);
				// An empty reply from requestByCode is treated as a failed request, the same as no
				// result.
				return json == null ? null : JsonParser.parseObject(Result2.class, json);
			}
			// The bind goes through updateUserInfo, passing the session's current password along
			// with the phone and code.
			return client.updateUserInfo(SynodexAppService.session.password, checks[0]);
		}

		@Override
		protected void onPostExecute(Result2 result) {
			if (result == null || result.resultCode != 0) {
				// A failure that has no description from the server falls back to the network
				// error text.
				String msg = result == null || TextUtils.isEmpty(result.resultDescr) ? "网络连接失败，请检查网络设置" : result.resultDescr;
				Toast.makeText(BindMobilePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
			} else if (action == 102) {
				new CodeCountDown().start();
			} else {
				SynodexAppService.session.bindMobile = phone;
				Toast.makeText(BindMobilePhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/** Keeps the code button disabled for 90 s after a code was sent. */
	private class CodeCountDown extends CountDownTimer {
		CodeCountDown() {
			super(90000, 1000);
			// The button is disabled when the countdown is created, not when it starts;
			// onPostExecute calls start right after.
			bindView.setCodeButtonEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 30500 ms left shows "30秒后获取".
			bindView.setCodeButtonText(millisUntilFinished / 1000 + "秒后获取");
		}

		@Override
		public void onFinish() {
			bindView.setCodeButtonText("获取验证码");
			bindView.setCodeButtonEnabled(true);
		}
	}
}
