/*
 * Keeps a chat connection alive by sending a one-byte heartbeat, and closes the connection when a
 * send fails or no acknowledgement arrives. It shares the controller's paused and
 * heartbeatReceived flags. paused is true while rounds run and reset to false on every exit.
 * heartbeatReceived is cleared at the start of each round and must be set elsewhere when a reply
 * arrives.
 */
package com.synodex.nsdk.charge;

import com.synodex.nsdk.util.Logger2;

class HeartbeatThread extends Thread{
	
	final ChatController controller;
	
	private int heartbeatInterval = 0;
	private int retryDelay = 0;
	private byte[] heartbeatPayload = new byte[]{1<<2};
	
    public HeartbeatThread(ChatController controller, int heartbeatInterval, int retryDelay) {
        super();
        this.controller = controller;
		this.heartbeatInterval = heartbeatInterval;
		this.retryDelay = retryDelay;
    }
	
	@Override
	public void run() {
		if(controller.connection!=null){
			try{
				while(controller.connection.isConnected()){
					controller.paused = true;
					controller.heartbeatReceived = false;
					// Up to four heartbeats per interval; the connection is closed if none is acknowledged
					int n = 0;
					while(n < 4 && !controller.heartbeatReceived){
						n++;
						Logger2.log(ChatController.TAG, "发送心跳包-->");						
						if(controller.connection.isConnected()){
							boolean sent = controller.connection.send(heartbeatPayload);
							if(!sent){
								Logger2.log(ChatController.TAG, "发送心跳包失败");
								controller.connection.close();
								controller.paused = false;
								return;
							}else{
								try {
									// retryDelay is in seconds and is the wait between attempts
									// within one round.
									Thread.sleep(retryDelay * 1000);
								} catch (InterruptedException e) {
									return;
								}
							}
						}else{
							Logger2.log(ChatController.TAG, "发送心跳包失败");
							controller.connection.close();
							controller.paused = false;
							return;
						}
					}
					Logger2.log(ChatController.TAG, "发送心跳包次数--->" + n);
					if(n>=4 && !controller.heartbeatReceived){
						controller.connection.close();
						controller.paused = false;
						return;
					}
					try { 
						// Sleeps for the rest of the interval after the retry waits; e.g. interval
						// 30, retryDelay 5 and one send sleep 25 seconds. If n*retryDelay exceeds
						// the interval, the negative value makes Thread.sleep throw, and the outer
						// catch ends the loop.
						Thread.sleep((heartbeatInterval - n*retryDelay)*1000); 
					} catch (InterruptedException e) {
						return;
					}
					}
			}catch(Exception e){ 
				if(Logger2.debugEnabled)
					e.printStackTrace(); 
			}
			controller.paused = false;
		}
	}
}
