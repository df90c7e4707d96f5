/*
 * Reads a whole file as UTF-8 through a 1 KB buffer into memory. It returns an empty string for a
 * missing path, a directory, or any read error.
 */
package com.synodex.nsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * 读取文本文件。
 */
public class TextFiles {

	private TextFiles() {
	}

	/**
	 * @return 文件内容；文件不存在或读不了时为 ""，不返回 null
	 */
	public static String readFile(String path) {
		File file = new File(path);
		// isFile is false for both a missing path and a directory, so neither reaches the stream.
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// The stack trace is printed only when Logger2.debugEnabled is set; otherwise the
			// error is silent.
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
