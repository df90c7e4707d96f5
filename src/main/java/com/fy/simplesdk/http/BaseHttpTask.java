/*
 * Provides the transport shared by the request tasks: sendRequest encodes the JSON with Encrypt2,
 * POSTs it and returns the raw reply stream, and decodeResponse gunzips that stream and decodes it
 * back to text with Encrypt2. Subclasses call sendRequest and then decodeResponse from their
 * background work. decompress closes the stream, so callers need not.
 */
package com.fy.simplesdk.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.synodex.encrypt.Encrypt2;
import com.fy.simplesdk.Logger;
import com.fy.simplesdk.http.client.HttpClientHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public abstract class BaseHttpTask extends AsyncTask {

	/**
	 * 发送http请求
	 * 
	 * @param context
	 * @param requestUrl
	 * @param requestJson
	 */
	protected InputStream sendRequest(Context context, String requestUrl, String requestJson) {
		// Returns null in every failure case (no network, no client or an empty URL, an encoding
		// error, or both attempts failing), so callers treat null as "no reply".
		if (!HttpClientHelper.isNetworkAvailable(context)) {
			Logger.v(this, "No network ");
			return null;
		}

		HttpClient client = HttpClientHelper.getHttpClient(context);
		if (client != null && !TextUtils.isEmpty(requestUrl)) {
			HttpPost postMethod = new HttpPost(requestUrl);
			Logger.d(this, "RequestUrl =" + requestUrl);
			postMethod.setHeader("Content-Type", "text/json");
			if (requestJson != null) {
				Logger.d(this, "请求json:" + requestJson);
				try {
					// The body is Encrypt2-encoded and then compressed into os; the byteslength
					// header carries the size of the compressed bytes.
					String encodedJson = Encrypt2.encode(requestJson, "1");
					ByteArrayOutputStream os = new ByteArrayOutputStream();

					Encrypt2.compress(os, encodedJson, "1");

					byte[] content = os.toByteArray();

					postMethod.setHeader("byteslength", content.length + "");
					postMethod.setEntity(new ByteArrayEntity(content));
				} catch (Exception e) {
					Logger.v(this, "e-->" + e.getMessage());
					e.printStackTrace();
					return null;
				}
			}
			// 请求最多发送2次
			for (int n = 0; n < 2; n++) {
				// Both attempts reuse the same HttpPost. A 200 returns the unread entity stream at
				// once; anything else falls through to a 500 ms pause before the next try.
				try {
					HttpResponse response = client.execute(postMethod);
					int status = response.getStatusLine().getStatusCode();
					Logger.d(this, "status == " + status);
					if (status == HttpStatus.SC_OK) {
						// 200的http错误码是ok
						return response.getEntity().getContent();
					} else if (response.getEntity() != null) {
						// The non-200 body is consumed so the client's connection is released
						// before the next attempt.
						response.getEntity().consumeContent();
					}
				} catch (ClientProtocolException e) {
					Logger.d(this, "e-->ClientProtocolException");
					e.printStackTrace();
				} catch (IOException e) {
					Logger.d(this, "e-->IOException");
					e.printStackTrace();
				}
				try {
					// The pause also runs after the second failure, so a call that fails twice
					// takes at least about one second.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Logger.d(this, "e-->InterruptedException");
					e.printStackTrace();
				}

			}
		} else {
			Logger.v(this, "Get clinet fail");
		}

		return null;
	}

	/**
	 * 解压缩
	 * 
	 * @param compressed
	 */
	public static byte[] decompress(InputStream compressed) {
		// Returns null for a null stream or any read error; for a non-null stream, the finally
		// block always closes the input.
		byte[] decompressed = null;
		if (compressed == null) {
			return null;
		} else {
			try {
				GZIPInputStream gzin = new GZIPInputStream(compressed);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int count;
				byte[] buffer = new byte[1024];

				while ((count = gzin.read(buffer)) > 0) {// read返回的整型值为实际读取的字节个数，当返回值为-1时表示数据读取完毕。
					baos.write(buffer, 0, count);
				}
				gzin.close();
				baos.close();
				// Converted only after the loop ends, so a truncated gzip stream that throws
				// IOException yields null rather than partial data.
				decompressed = baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					compressed.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return decompressed;
	}

	/**
	 * 解码对服务器返回的数据的解码
	 * 
	 * @param responseStream
	 * @return 服务器返回的数据
	 */
	protected String decodeResponse(InputStream responseStream) {
		// A null input, a failed decompress or zero decompressed bytes all give null.
		// Encrypt2.decode receives the UTF-8 text with the same second argument that was used when
		// encoding.
		String decoded = null;

		if (responseStream != null) {

			byte[] data = decompress(responseStream);

			if (data != null && data.length > 0) {
				String responseData = null;
				try {
					responseData = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				try {
					// If decoding throws, the exception is printed and null is returned.
					decoded = Encrypt2.decode(responseData, "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return decoded;
	}

}
