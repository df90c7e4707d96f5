package com.synodex.nsdk.charge;

import com.synodex.nsdk.util.Logger2;

class HeartbeatThread extends Thread{
	
	final ChatController connection;
	
	private int heartbeatInterval = 0;
	private int retryDelay = 0;
	private byte[] heartbeatPayload = new byte[]{1<<2};
	
    public HeartbeatThread(ChatController connection, int heartbeatInterval, int retryDelay) {
        super();
        this.connection = connection;
		this.heartbeatInterval = heartbeatInterval;
		this.retryDelay = retryDelay;
    }
	
	@Override
	public void run() {
		if(connection.connection!=null){
			try{
				while(connection.connection.isConnected()){
					connection.paused = true;
					connection.heartbeatReceived = false;
					// Up to four heartbeats per interval; the connection is closed if none is acknowledged
					int n = 0;
					while(n < 4 && !connection.heartbeatReceived){
						n++;
						Logger2.log(ChatController.TAG, "发送心跳包-->");						
						if(connection.connection.isConnected()){
							boolean res = connection.connection.send(heartbeatPayload);
							if(!res){
								Logger2.log(ChatController.TAG, "发送心跳包失败");
								connection.connection.close();
								connection.paused = false;
								return;
							}else{
								try {
									Thread.sleep(retryDelay * 1000);
								} catch (InterruptedException e) {
									return;
								}
							}
						}else{
							Logger2.log(ChatController.TAG, "发送心跳包失败");
							connection.connection.close();
							connection.paused = false;
							return;
						}
					}
					Logger2.log(ChatController.TAG, "发送心跳包次数--->" + n);
					if(n>=4 && !connection.heartbeatReceived){
						connection.connection.close();
						connection.paused = false;
						return;
					}
					try { 
						Thread.sleep((heartbeatInterval - n*retryDelay)*1000); 
					} catch (InterruptedException e) {
						return;
					}
					}
			}catch(Exception e){ 
				if(Logger2.debugEnabled)
					e.printStackTrace(); 
			}
			connection.paused = false;
		}
	}
}
