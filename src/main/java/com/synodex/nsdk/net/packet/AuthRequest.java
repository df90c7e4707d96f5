/*
 * Packet type 3 whose whole payload is one user name string, written and read in the same
 * single-string layout.
 */
package com.synodex.nsdk.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 离开客服时发送的注销请求
 */
public class AuthRequest extends Packet {

	public static final int TYPE = 3;

	public String userName;

	public AuthRequest() {
		super(TYPE);
	}

	@Override
	protected void writePayload(DataOutputStream out) throws IOException {
		writeString(out, userName);
	}

	@Override
	protected void readPayload(DataInputStream in) throws IOException {
		// A null name is sent as an empty string, so the reading side gets "" rather than null.
		userName = in.readUTF();
	}
}
