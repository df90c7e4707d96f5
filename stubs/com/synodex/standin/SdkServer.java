// Stand-in for the SDK operator's HTTP servers (facade, SDK core, notice and IM address hosts), reached as an HTTP proxy.
package com.synodex.standin;

import com.synodex.encrypt.Encrypt2;
import com.synodex.nsdk.util.ApiClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A plain in-process HTTP proxy on 127.0.0.1. It answers the app's own URLs (hosts under ".example") itself:
 * POSTs carrying a requestId are decoded with Encrypt2 and answered by {@link SdkApi} (its settings and
 * records are this object's public fields); other pages get a plain
 * HTML page. Nothing is forwarded anywhere; CONNECT (https) is refused.
 */
public class SdkServer extends SdkApi {
	private static SdkServer instance;

	/** Request ids of the requests without one: the IM address lookup. */
	public static final int IM_ADDRESS = 0;

	public final int port;
	private final Map<Integer, List<JSONObject>> received = new HashMap<Integer, List<JSONObject>>();
	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "SdkServer");
		t.setDaemon(true);
		return t;
	});

	private SdkServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		port = socket.getLocalPort();
		pool.execute(this::acceptLoop);
	}

	/** Starts the server once and points the device proxy setting at it. */
	public static synchronized SdkServer start() {
		if (instance == null) {
			try {
				instance = new SdkServer();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server", e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port));
		return instance;
	}

	/** Forgets recorded requests, accounts, orders and reports; settings back to defaults. */
	public synchronized void reset() {
		received.clear();
		resetState();
	}

	/** Decoded request bodies received with that request id, oldest first. */
	public synchronized List<JSONObject> requests(int requestId) {
		List<JSONObject> list = received.get(requestId);
		return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	private synchronized void record(int id, JSONObject body) {
		List<JSONObject> list = received.get(id);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			received.put(id, list);
		}
		list.add(body);
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				final Socket s = socket.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = readLine(in); h.length() > 0; h = readLine(in)) {
				int i = h.indexOf(':');
				if (i > 0) {
					headers.put(h.substring(0, i).trim().toLowerCase(Locale.US), h.substring(i + 1).trim());
				}
			}
			if (line.length < 2 || "CONNECT".equalsIgnoreCase(line[0])) {
				reply(out, 405, "text/plain", "the stand-in serves no tunnels".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body = readBody(in, headers);
			URI uri = new URI(line[1]);
			String host = uri.getHost() != null ? uri.getHost() : String.valueOf(headers.get("host")).replaceAll(":.*", "");
			handle(out, line[0], host, uri, body);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private void handle(OutputStream out, String method, String host, URI uri, byte[] body) throws Exception {
		if (!host.endsWith(".example")) {
			reply(out, 502, "text/plain", ("not served by the stand-in: " + host).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> query = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String p : uri.getRawQuery().split("&")) {
				String[] kv = p.split("=", 2);
				query.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		String path = uri.getPath() == null ? "" : uri.getPath();
		boolean im = host.startsWith("im.") && path.contains("getAddrInfo");
		if (!"POST".equalsIgnoreCase(method) || (!query.containsKey("requestId") && !im)) {
			String page = "<html><head><title>" + path + "</title></head><body><p>" + host + path + "</p></body></html>";
			reply(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String codec = query.containsKey("a") ? query.get("a") : "2";
		String zip = query.containsKey("b") ? query.get("b") : "1";
		JSONObject request = new JSONObject();
		int id = im ? IM_ADDRESS : parseInt(query.get("requestId"));
		JSONObject answer;
		try {
			if (body.length > 0) {
				byte[] plain = ApiClient.gunzip(new ByteArrayInputStream(body));
				request = new JSONObject(Encrypt2.decode(new String(plain, StandardCharsets.UTF_8), codec));
			}
			record(id, request);
			answer = im ? imAddress(request) : answer(host, path, codec, id, request);
		} catch (Exception e) {
			answer = result(BAD_INPUT, "无法解码请求: " + e);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Encrypt2.compress(bos, Encrypt2.encode(answer.toString(), codec), zip);
		reply(out, 200, "application/octet-stream", bos.toByteArray());
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return -1;
		}
	}

	private static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int n = Integer.parseInt(readLine(in).trim().split(";")[0], 16); n > 0;
					n = Integer.parseInt(readLine(in).trim().split(";")[0], 16)) {
				copy(in, bos, n);
				readLine(in);
			}
			readLine(in);
		} else if (headers.containsKey("content-length")) {
			copy(in, bos, Integer.parseInt(headers.get("content-length")));
		}
		return bos.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
		byte[] buf = new byte[4096];
		while (n > 0) {
			int r = in.read(buf, 0, Math.min(n, buf.length));
			if (r < 0) {
				throw new IOException("body cut short");
			}
			out.write(buf, 0, r);
			n -= r;
		}
	}
}
