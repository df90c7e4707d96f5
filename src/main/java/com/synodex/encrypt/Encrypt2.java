/*
 * Stateless static helpers. encode and decode share xor, which changes the array it receives in
 * place. Because XOR undoes itself, the same key reverses it: decode(encode(t, k), k) returns t.
 */
package com.synodex.encrypt;

import android.util.Base64;

import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Body codec of the SDK's HTTP requests and answers. encode: the UTF-8 bytes of the text, each
 * XORed with the key's UTF-8 bytes in turn, as Base64 (no line breaks); decode reverses it with
 * the same key. compress writes the UTF-8 text gzipped, the form the callers read back with
 * GZIPInputStream.
 */
public class Encrypt2 {

	public static String encode(String text, String key) throws Exception {
		byte[] data = xor(text.getBytes("UTF-8"), key);
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decode(String text, String key) throws Exception {
		byte[] data = xor(Base64.decode(text.trim(), Base64.NO_WRAP), key);
		return new String(data, "UTF-8");
	}

	public static void compress(OutputStream out, String text, String type) throws Exception {
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(text.getBytes("UTF-8"));
		// finish writes the gzip trailer without closing out, so the stream stays open and the
		// caller remains responsible for closing it.
		gzip.finish();
		gzip.flush();
	}

	private static byte[] xor(byte[] data, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		for (int i = 0; i < data.length; i++) {
			// Key bytes repeat in turn: with a 3-byte key, data index 3 uses key index 0 (3 % 3).
			data[i] ^= k[i % k.length];
		}
		return data;
	}
}
