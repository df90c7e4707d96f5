// Stand-in for UnionPay's com.unionpay.UPPayAssistEx: starts the (stand-in) pay activity for a result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	private static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
