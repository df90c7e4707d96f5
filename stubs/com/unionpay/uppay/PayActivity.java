// Stand-in for UnionPay's pay screen (com.unionpay.uppay.PayActivity): a billing service, so it answers
// "pay_result" = "cancel" (or "fail" without an order number), and "success" only after a test's own payNext().
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static boolean payNext;

	/** Makes the next payment succeed (tests only). */
	public static synchronized void payNext() {
		payNext = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = payNext;
		payNext = false;
		return paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		String result = tn == null || tn.length() == 0 ? "fail" : takePaid() ? "success" : "cancel";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
