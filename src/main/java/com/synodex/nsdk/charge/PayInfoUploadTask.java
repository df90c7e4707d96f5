/*
 * Sends a pay result to the server from a worker thread, with at most two attempts. It logs the
 * charge data first when there is any.
 */
package com.synodex.nsdk.charge;

import com.synodex.nsdk.model.ChargeData2;
import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;

class PayInfoUploadTask implements Runnable {
	
	final ChargeController controller;
	final ChargeData2 chargeData;
	final PayResult2 payResult;
	
	PayInfoUploadTask(ChargeController controller, ChargeData2 chargeData, PayResult2 payResult) {
		this.controller = controller;
		this.chargeData = chargeData;
		this.payResult = payResult;
	}
	
	@Override
	public void run() {
		boolean error = true;
		int count = 0;
		Result2 uploadResult = null;
		
		if(chargeData != null)
			Logger2.log(this, "发送短信处理结果" + chargeData.toString());
		
		// Ends after the first reply with resultCode 0, or after the second attempt. A missing
		// reply counts as a failure.
		while(error && count < 2){
			uploadResult = ApiClient.getInstance(controller.activity).uploadPayInfo(payResult);
			count++;
			if(uploadResult != null && uploadResult.resultCode == 0){
				error = false;
			}
		}
	}
	
}
