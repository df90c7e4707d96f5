/*
 * Opens a new NetConnection for the ChatController on a worker thread and sets connecting first.
 * It tries the host and port up to three times, then posts the outcome as a Boolean in message 2
 * to the controller's handler.
 */
package com.synodex.nsdk.charge;

import android.os.Message;

import com.synodex.nsdk.net.NetConnection;
import com.synodex.nsdk.util.Logger2;

class ConnectRetryRunnable implements Runnable {

	ConnectRetryRunnable(ChatController controller) {
		this.controller = controller;
	}

	private final ChatController controller;
	
	public void run() {
		controller.connecting = true;
		//创建网络连接
		controller.connection = new NetConnection(controller.activity);
		boolean isSuccess = false;
		int attempts = 0;	
		do {
			if (attempts < 3) {
				attempts ++;
				try {
					//传入IP地址和端口号，连接NetConnection
					if (controller.connection.connect(controller.connectParams.host.trim(), controller.connectParams.port)) {
						//连接成功
						isSuccess = true;
						break;
					} else {
						//连接失败
						isSuccess = false;
						continue;
					}
				} catch (Exception e) {
					isSuccess = false;
					// An exception ends the attempts at once, while a false return retries until
					// three attempts are used.
					break;
				}
			}
			break;
		} while (true);
		//回调callback连接结果
		Message msg = controller.handler.obtainMessage(2);
		msg.obj = isSuccess;
		msg.sendToTarget();
		Logger2.log(ChatController.TAG, "--連接次數----"+attempts);
	}

}
