// Stand-in for UnionPay's pay screen (com.unionpay.uppay.PayActivity): a billing service, so it answers
// "pay_result" = "cancel" (or "fail" without an order number), never "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		String result = tn == null || tn.length() == 0 ? "fail" : "cancel";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
