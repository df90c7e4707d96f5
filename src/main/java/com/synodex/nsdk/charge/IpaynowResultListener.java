/*
 * Receives the Ipaynow WeChat pay result and maps its response code to a PayResult2 status and to
 * the controller's payParam outcome. It then shows the response message as a toast, notifies the
 * server and shows a PayDialog with the user-facing text.
 */
package com.synodex.nsdk.charge;

import android.widget.Toast;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.synodex.nsdk.dialog.PayDialog;
import com.synodex.nsdk.model.ChargeResult2;
import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.util.Logger2;

class IpaynowResultListener implements ReceivePayResult {
	
	final ChargeController controller;
	final ChargeResult2 request;
	
	IpaynowResultListener(ChargeController controller, ChargeResult2 request) {
		this.controller = controller;
		this.request = request;
	}
	
	@Override
	public void onIpaynowTransResult(ResponseParams response) {
		
		PayResult2 result = new PayResult2();
		// paymentId comes from the currently selected channel, whereas the Alipay path reads it
		// from the charge data.
		result.paymentId = controller.getSelectedChannel().paymentId;
		result.orderId = request.orderId;
				
		String respCode = response.respCode;
		String errorCode = response.errorCode;
		String respMsg = response.respMsg;
		
		StringBuilder status = new StringBuilder();
		String text = "";

        // Code 00 is success (orderStatus 1, result code 0) and 02 is a user cancel (result code
        // 1). Code 01 is failure, and anything else is treated as unknown; both give orderStatus 0
        // and result code 2.
        if (respCode.equals("00")) {
            status.append("交易状态:成功");
			text = "充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，祝您游戏愉快！";
			
			result.orderStatus = 1;
			
			controller.payParam.setResultCode(0);
			controller.payParam.setResultDesc("有充值行为");
        } else if (respCode.equals("02")) {
            status.append("交易状态:取消");
			text = "您已取消充值，如有疑问，请联系客服，祝您游戏愉快！";
			
			result.orderStatus = 0;
			
			controller.payParam.setResultCode(1);
			controller.payParam.setResultDesc("用户取消");
        } else if (respCode.equals("01")) {
            status.append("交易状态:失败").append("\n")
                    .append("错误码:").append(errorCode).append("原因:" + respMsg);
			text = "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！";
			
			result.orderStatus = 0;
			
			controller.payParam.setResultCode(2);
			controller.payParam.setResultDesc("没有充值行为");
        } else {
            status.append("交易状态:未知").append("\n")
                    .append("错误码:").append(errorCode).append("原因:" + respMsg);
			text = "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！";
			
			result.orderStatus = 0;
			
			controller.payParam.setResultCode(2);
			controller.payParam.setResultDesc("没有充值行为");

        }
        /**
         * 处理微信支付结果
         */
		Toast.makeText(controller.getActivity(), respMsg, Toast.LENGTH_SHORT).show();
        
		// The server call receives null charge data here, unlike the other payment paths, and runs
		// before the dialog is shown.
		controller.notifyServer(result, null);
		
		Logger2.log(this, "微信支付后回调服务器: "+result.toString());
		new PayDialog(controller.activity, text, result).show();
		
	}
	
}
