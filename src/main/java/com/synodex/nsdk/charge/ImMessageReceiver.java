package com.synodex.nsdk.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synodex.nsdk.util.NetworkUtil;

class ImMessageReceiver extends BroadcastReceiver{
	
	final ChatController connection;
	
	ImMessageReceiver(ChatController connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(connection.packageName.equals(intent.getStringExtra("packageName"))){
			if("com.synodex.sdk.im.msg".equals(intent.getAction())){
				connection.handleIntent(intent);
			}else if("com.synodex.sdk.im.alarm".equals(intent.getAction())){
				if(connection.connecting){
					if(connection.authState == 1){
						connection.showStatus("正在连接服务器...", true);
					}
				}else if(connection.paused){
					if(connection.connection == null 
							|| !connection.connection.isConnected()){
						connection.showStatus("无法连接到服务器，请稍后重试...", true);
					}
				}else if(connection.connection == null 
							|| !connection.connection.isConnected()){
					if(NetworkUtil.isNetworkAvailable(context)){
						connection.showStatus("无法连接到服务器，请稍后重试...", true);
						if(connection.connection == null){
							connection.connect();
						}else{
							connection.fetchConnectParams();
						}
					}else{
						connection.showStatus("网络连接不可用，稍后重试...", true);
					}
				}
			}
			
		}
	}
	
}
