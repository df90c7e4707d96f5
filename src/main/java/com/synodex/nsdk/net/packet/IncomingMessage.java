/*
 * Packet type 1 for a message from the support side, laid out as a flag byte, three strings and a
 * second flag byte.
 */
package com.synodex.nsdk.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 客服发来的消息: timeFlag 为 1 时 time ("MM-dd HH:mm:ss") 有效, historyFlag 为 1 表示历史消息
 */
public class IncomingMessage extends Packet {

	public static final int TYPE = 1;

	public int timeFlag;
	public String time;
	public String sender;
	public String content;
	public int historyFlag;

	public IncomingMessage() {
		super(TYPE);
	}

	@Override
	protected void writePayload(DataOutputStream out) throws IOException {
		out.writeByte(timeFlag);
		// time is always written, as an empty string when null, so the byte layout does not depend
		// on timeFlag.
		writeString(out, time);
		writeString(out, sender);
		writeString(out, content);
		out.writeByte(historyFlag);
	}

	@Override
	protected void readPayload(DataInputStream in) throws IOException {
		timeFlag = in.readByte();
		time = in.readUTF();
		sender = in.readUTF();
		content = in.readUTF();
		historyFlag = in.readByte();
	}
}
