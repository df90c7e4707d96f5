package com.synodex.nsdk.charge;

public class ConnectInfo {
	
	final ChatController connection;
	
	public String host;
	public int port;
	public String token;
	
	public ConnectInfo(ChatController connection){
		this.connection = connection;
	}
	
}
