// Stand-in for the ipaynow plugin's WeChat notify activity: the pay code checks that it is declared; it only closes.
package com.ipaynow.wechatpay.plugin.inner_plugin.wechat_plugin.activity;

import android.app.Activity;
import android.os.Bundle;

public class WeChatNotifyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
