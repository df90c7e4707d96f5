/*
 * Receives the SDK's chat broadcasts, ignoring any whose packageName extra differs from the
 * controller's. Message broadcasts go to handleIntent. Alarm broadcasts act as a periodic check:
 * they show a connection status and, when the network is up and no connect or heartbeat round is
 * under way, start a connection.
 */
package com.synodex.nsdk.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synodex.nsdk.util.NetworkUtil;

class ImMessageReceiver extends BroadcastReceiver{
	
	final ChatController controller;
	
	ImMessageReceiver(ChatController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(controller.packageName.equals(intent.getStringExtra("packageName"))){
			if("com.synodex.sdk.im.msg".equals(intent.getAction())){
				controller.handleIntent(intent);
			}else if("com.synodex.sdk.im.alarm".equals(intent.getAction())){
				if(controller.connecting){
					if(controller.authState == 1){
						controller.showStatus("正在连接服务器...", true);
					}
				}else if(controller.paused){
					if(controller.connection == null 
							|| !controller.connection.isConnected()){
						controller.showStatus("无法连接到服务器，请稍后重试...", true);
					}
				}else if(controller.connection == null 
							|| !controller.connection.isConnected()){
					if(NetworkUtil.isNetworkAvailable(context)){
						controller.showStatus("无法连接到服务器，请稍后重试...", true);
						// With no connection object a full connect runs; otherwise only
						// openConnection is called on the existing one.
						if(controller.connection == null){
							controller.connect();
						}else{
							controller.openConnection();
						}
					}else{
						controller.showStatus("网络连接不可用，稍后重试...", true);
					}
				}
			}
			
		}
	}
	
}
