/*
 * Packet type 5 carrying the sender's user name and the text, written and read as two strings in
 * that order.
 */
package com.synodex.nsdk.net.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户发给客服的文字消息
 */
public class TextMessage extends Packet {

	public static final int TYPE = 5;

	public String userName;
	public String content;

	public TextMessage() {
		super(TYPE);
	}

	/**
	 * this() runs first so the packet type is set to TYPE before the fields.
	 */
	public TextMessage(String userName, String content) {
		this();
		this.userName = userName;
		this.content = content;
	}

	@Override
	protected void writePayload(DataOutputStream out) throws IOException {
		writeString(out, userName);
		writeString(out, content);
	}

	@Override
	protected void readPayload(DataInputStream in) throws IOException {
		userName = in.readUTF();
		content = in.readUTF();
	}

	@Override
	public String toString() {
		return "TextMessage[userName=" + userName + ", content=" + content + "]";
	}
}
