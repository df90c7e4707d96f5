package com.synodex.nsdk.charge;

import com.synodex.nsdk.model.ChargeData2;
import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;

class SmsSendTask implements Runnable {
	
	final ChargeController controller;
	final ChargeData2 result;
	final PayResult2 payResult;
	
	SmsSendTask(ChargeController controller, ChargeData2 result, PayResult2 payResult) {
		this.controller = controller;
		this.result = result;
		this.payResult = payResult;
	}
	
	@Override
	public void run() {
		boolean error = true;
		int count = 0;
		Result2 msgResult = null;
		
		if(result != null)
			Logger2.log(this, "发送短信处理结果" + result.toString());
		
		while(error && count < 2){
			msgResult = ApiClient.getInstance(controller.activity).uploadPayInfo(payResult);
			count++;
			if(msgResult != null && msgResult.resultCode == 0){
				error = false;
			}
		}
	}
	
}
