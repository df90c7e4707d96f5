/*
 * Packet type 2, sent after connecting, carrying the user's id, name, tokens, version data and
 * customer ids in a fixed order that readPayload mirrors.
 */
package com.synodex.nsdk.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 连接后的初始化(验证)请求
 */
public class InitRequest extends Packet {

	public static final int TYPE = 2;

	public int userId;
	public String userName;
	public String userToken;
	public String connectToken;
	public int versionCode;
	public String sdkVersion;
	public String customerIds;
	/**
	 * Starts at -1, so a request sent without setting it carries -1 in its final byte.
	 */
	public byte authState = -1;

	public InitRequest() {
		super(TYPE);
	}

	@Override
	protected void writePayload(DataOutputStream out) throws IOException {
		out.writeInt(userId);
		writeString(out, userName);
		writeString(out, userToken);
		writeString(out, connectToken);
		out.writeInt(versionCode);
		writeString(out, sdkVersion);
		writeString(out, customerIds);
		out.writeByte(authState);
	}

	@Override
	protected void readPayload(DataInputStream in) throws IOException {
		userId = in.readInt();
		userName = in.readUTF();
		userToken = in.readUTF();
		connectToken = in.readUTF();
		versionCode = in.readInt();
		sdkVersion = in.readUTF();
		customerIds = in.readUTF();
		authState = in.readByte();
	}

	@Override
	public String toString() {
		// The two tokens are left out of this text, so logging the packet does not print them.
		return "InitRequest[userId=" + userId + ", userName=" + userName + ", versionCode=" + versionCode
				+ ", sdkVersion=" + sdkVersion + ", customerIds=" + customerIds + ", authState=" + authState + "]";
	}
}
