/*
 * Holds the host, port and token for a chat connection, bound to one ChatController.
 */
package com.synodex.nsdk.charge;

public class ConnectInfo {
	
	final ChatController controller;
	
	public String host;
	public int port;
	public String token;
	
	public ConnectInfo(ChatController controller){
		this.controller = controller;
	}
	
}
