/*
 * Reads a big-endian 16-bit value from the first two bytes, masking each so that sign extension
 * cannot leak in; for example, {0x01, 0x02} gives 258.
 */
package com.synodex.nsdk.util;

/**
 * 字节与数值的转换（高位在前）。
 */
public class ByteUtils {

	private ByteUtils() {
	}

	public static short toShort(byte[] bytes) {
		return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
	}
}
