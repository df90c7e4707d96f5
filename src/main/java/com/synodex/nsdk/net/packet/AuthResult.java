/*
 * Server reply packet of type 0: a result byte, two int heartbeat values and a customer id, with
 * readPayload mirroring writePayload field by field.
 */
package com.synodex.nsdk.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 服务器对初始化请求的应答: result 为 1 表示成功, 心跳间隔和超时以秒计
 */
public class AuthResult extends Packet {

	public static final int TYPE = 0;

	public int result;
	public int heartbeatInterval;
	public int heartbeatTimeout;
	public String customerId;

	public AuthResult() {
		super(TYPE);
	}

	@Override
	protected void writePayload(DataOutputStream out) throws IOException {
		// Only the low byte of result is sent, and readByte returns it signed, so values above 127
		// come back negative; for example 200 reads as -56.
		out.writeByte(result);
		out.writeInt(heartbeatInterval);
		out.writeInt(heartbeatTimeout);
		writeString(out, customerId);
	}

	@Override
	protected void readPayload(DataInputStream in) throws IOException {
		result = in.readByte();
		heartbeatInterval = in.readInt();
		heartbeatTimeout = in.readInt();
		customerId = in.readUTF();
	}

	@Override
	public String toString() {
		return "AuthResult[result=" + result + ", heartbeatInterval=" + heartbeatInterval
				+ ", heartbeatTimeout=" + heartbeatTimeout + ", customerId=" + customerId + "]";
	}
}
