/*
 * Turns the Alipay result string sent by AlipayPayThread into a PayResult2 and records the outcome
 * in the controller's payParam. It then shows a PayDialog with the user-facing text and reports
 * the result to the server. Only messages with code 99999 are handled; all others are dropped.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.synodex.nsdk.alipay.AlipayResult;
import com.synodex.nsdk.dialog.PayDialog;
import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.util.Logger2;

class AlipayResultHandler extends Handler {
	
	final ChargeController controller;
	final String orderId;
	
	AlipayResultHandler(ChargeController controller, String orderId) {
		this.controller = controller;
		this.orderId = orderId;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 99999:
        {
			Logger2.log(this, "aliPayFast: payresult = "+msg.obj);
			PayResult2 result = new PayResult2();
			// paymentId comes from the controller's current charge data, while orderId is the one
			// fixed when this handler was created.
			result.paymentId = controller.getChargeData().paymentId;
			result.orderId = orderId;
			String text = "";
			
            AlipayResult payResult = new AlipayResult((String) msg.obj);
            payResult.getResult(); 
            String resultStatus = payResult.getResultStatus();

			// Statuses 9000 and 8000 both count as a charge in progress (orderStatus 1, result
			// code 0). Any other status, including a null one since TextUtils.equals tolerates
			// null, is failure (orderStatus 0, result code 2).
			if (TextUtils.equals(resultStatus, "9000") 
				|| TextUtils.equals(resultStatus, "8000")) {
				text = "充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，祝您游戏愉快！";
				
				result.orderStatus = 1;
				result.orderDescr = "支付流程完成";
				
				controller.payParam.setResultCode(0);
				controller.payParam.setResultDesc("有充值行为");
				controller.payParam.setGoodsPrice(controller.getChargeData().money);
				
			} else {
				text = "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！";
				
				result.orderStatus = 0;
				result.orderDescr = "支付流程未完成";
				
				controller.payParam.setResultCode(2);
				controller.payParam.setResultDesc("没有充值行为");
				controller.payParam.setGoodsPrice(controller.getChargeData().money);
			}
            
			// The dialog is shown before the server is notified, and both receive the same result
			// object.
			new PayDialog(controller.activity, text, result,
					result.paymentId).show();
        	controller.notifyServer(result, controller.getChargeData());
            break;
        }
        default:
            break;
        }
    }
	
}
