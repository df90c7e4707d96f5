/*
 * Sends a card-payment request on a worker thread and classifies the server's response lines. It
 * posts the outcome to the handler in arg1 (1 success, 2 failure), then reports a PayResult2 to
 * the server through the controller.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.os.Message;

import com.synodex.nsdk.model.ChargeResult2;
import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.Logger2;

import java.util.List;

class EasyPayThread extends Thread {
	
	final ChargeController controller;
	final ChargeResult2 request;
	final Handler handler;
	
	EasyPayThread(ChargeController controller, 
			ChargeResult2 request, Handler handler) {
		super();
		this.controller = controller;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		PayResult2 result = new PayResult2();
		result.paymentId = controller.chargeData.paymentId;
		result.orderId = request.orderId;
		
		//易宝充值请求
		List<String> responseLines = ApiClient.getInstance(controller.activity
			).fetchPayCommands(request.resultStr);
		Message msg = handler.obtainMessage();
		
		if(responseLines!=null && responseLines.size()>0){
			Logger2.log(this, "易宝充值----->"+responseLines.toString());
			result.orderDescr = responseLines.toString();
			// Only a code of exactly "1" counts as success; any other code, a missing one, or an
			// empty or null response gives arg1 2 and orderStatus 0.
			String resultCode = AppInfoUtil.substringBetween(responseLines.toString(), "r1_Code=", ",");
			if("1".equals(resultCode)){
				msg.arg1 = 1;
				result.orderStatus = 1;
			}else{
				msg.arg1 = 2;
				result.orderStatus = 0;
			}
		}else{
			msg.arg1 = 2;
			result.orderStatus = 0;
		}
		// The handler message is sent before the server is notified, so the on-screen outcome does
		// not wait for that call.
		msg.sendToTarget();
		
		Logger2.log(this, "卡类支付后卡类返回给后台的数据: "+result.toString());
		
		controller.notifyServer(result, controller.chargeData);
	}
	
}
