package com.synodex.nsdk.charge;

import android.os.Message;

import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;

class ServerAddressTask implements Runnable {

	final ChatController connection;
	
	ServerAddressTask(ChatController connection) {
		this.connection = connection;
	}
	
	@Override
	public void run() {
		Message msg = connection.handler.obtainMessage(1);
		String response = ApiClient.getInstance(connection.activity).fetchImAddress();
		Logger2.log(ChatController.TAG, "服务器返回连接ip、端口"+response);
		msg.obj = connection.parseConnectParams(response);
		msg.sendToTarget();
	}

}
