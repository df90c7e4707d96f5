// Stand-in for Alipay's pay SDK (com.alipay.sdk.app.PayTask): a billing service, so it answers "6001" (cancelled)
// for an order, "4000" for an empty one, and "9000" (paid) only after a test's own call to payNext().
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean payNext;

	public PayTask(Activity activity) {
	}

	/** Makes the next pay() succeed (tests only). */
	public static synchronized void payNext() {
		payNext = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = payNext;
		payNext = false;
		return paid;
	}

	/** Returns the result string resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean showLoading) {
		// This stub returns at once, shows no screen and ignores showLoading and the activity; the
		// real pay() blocks while the Alipay cashier runs.
		if (orderInfo == null || orderInfo.length() == 0) {
			return "resultStatus={4000};memo={order info missing};result={}";
		}
		if (takePaid()) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={cancelled};result={}";
	}
}
