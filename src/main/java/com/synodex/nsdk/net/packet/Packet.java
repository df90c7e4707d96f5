/*
 * Base of the chat packets. Subclasses write and read only their payload, and toBytes frames it as
 * a type byte, a two-byte big-endian length and the payload bytes. read skips that header and
 * hands the stream to readPayload, so the caller must already know which subclass matches the next
 * packet.
 */
package com.synodex.nsdk.net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 即时通讯数据包: [类型(1 byte)][长度(2 byte, 高位在前)][内容], 数字高位在前, 字符串为带长度的 UTF-8
 */
public abstract class Packet implements Serializable {

	private final byte type;

	protected Packet(int type) {
		this.type = (byte) type;
	}

	protected abstract void writePayload(DataOutputStream out) throws IOException;

	protected abstract void readPayload(DataInputStream in) throws IOException;

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		writePayload(new DataOutputStream(payload));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(type);
		// The length is taken from the buffered payload; for example, a 300-byte payload writes
		// 0x01 0x2C.
		out.writeShort(payload.size());
		payload.writeTo(out);
		out.flush();
		return bytes.toByteArray();
	}

	/** 读取整个数据包, 包头在内 */
	public void read(InputStream stream) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		// Type and length are read and dropped, and never checked against this packet.
		in.readByte();
		in.readShort();
		readPayload(in);
	}

	public void readFrom(InputStream stream) throws IOException {
		read(stream);
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		// null is written as "", so a string field read back is never null.
		out.writeUTF(s == null ? "" : s);
	}
}
