/*
 * Fetches the chat server address from the API, parses it through the controller and posts the
 * parsed result to the controller's handler as message code 1.
 */
package com.synodex.nsdk.charge;

import android.os.Message;

import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;

class ServerAddressTask implements Runnable {

	final ChatController controller;
	
	ServerAddressTask(ChatController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		Message msg = controller.handler.obtainMessage(1);
		String response = ApiClient.getInstance(controller.activity).fetchImAddress();
		Logger2.log(ChatController.TAG, "服务器返回连接ip、端口"+response);
		msg.obj = controller.parseConnectParams(response);
		msg.sendToTarget();
	}

}
