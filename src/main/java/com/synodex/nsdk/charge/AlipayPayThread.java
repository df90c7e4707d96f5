/*
 * Runs the Alipay payment call on a worker thread and posts its raw result string to the given
 * Handler.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.synodex.nsdk.model.ChargeResult2;

class AlipayPayThread extends Thread {
	
	final ChargeController controller;
	final ChargeResult2 request;
	final Handler handler;
	
	AlipayPayThread(ChargeController controller,
			ChargeResult2 request, Handler handler) {
		super();
		this.controller = controller;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// PayTask.pay blocks until the payment flow ends, which is why it runs here; code 99999 is
		// the one AlipayResultHandler matches.
		String payResult = new PayTask(controller.activity).pay(
				request.resultStr, true);
	    Message msg = handler.obtainMessage(99999);
	    msg.obj = payResult;
	    msg.sendToTarget();
	}
	
}
