/*
 * Hides the loading view, then acts on the arg1 value EasyPayThread posts. For 1 or 2 it shows a
 * PayDialog and records result code 0 or 2 in payParam; any other value only hides the loading
 * view.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.os.Message;

import com.synodex.nsdk.dialog.PayDialog;

class RechargeResultHandler extends Handler {
	
	final ChargeController controller;
	
	RechargeResultHandler(ChargeController controller) {
		this.controller = controller;
	}
	
	@Override
    public void handleMessage(Message msg) {
		controller.hideLoading();
        switch (msg.arg1) {
        case 1:
			new PayDialog(controller.activity,
					"充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，祝您游戏愉快！")
					.show();            
			controller.payParam.setResultCode(0);
			controller.payParam.setResultDesc("有充值行为");
            break;
        case 2:
			new PayDialog(controller.activity,
					"充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！")
					.show();
			controller.payParam.setResultCode(2);
			controller.payParam.setResultDesc("没有充值行为");
            break;
        default:
			break;
        }        
    }
	
}
