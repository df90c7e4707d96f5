// Stand-in for the SDK operator's customer-service (IM) socket server, on 127.0.0.1 at a free port.
package com.synodex.standin;

import com.synodex.nsdk.net.packet.AuthRequest;
import com.synodex.nsdk.net.packet.AuthResult;
import com.synodex.nsdk.net.packet.IncomingMessage;
import com.synodex.nsdk.net.packet.InitRequest;
import com.synodex.nsdk.net.packet.Packet;
import com.synodex.nsdk.net.packet.TextMessage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Speaks the client's framing ([type:1][len:2][payload], a lone byte 4 is a heartbeat) with the client's own
 * packet classes: an InitRequest carrying a token that the stand-in SDK server issued gets an ok AuthResult
 * (heartbeat settings below, a customer id), any other a failed one; a heartbeat gets its ack, a TextMessage gets
 * an IncomingMessage from the service desk quoting it.
 */
public class ChatServer {
	private static ServerSocket server;

	/** Heartbeat interval and timeout (seconds) handed out in the AuthResult. */
	private static final int HEARTBEAT_INTERVAL = 30;
	public static volatile int heartbeatTimeout = 5;
	/** Every packet received from a client (heartbeats excepted), oldest first. */
	public static final List<Packet> received = new ArrayList<Packet>();
	private static final List<Socket> clients = new ArrayList<Socket>();
	/** IM connect tokens and signed-in users' tokens (the encoded session sign) that SdkServer handed out. */
	private static final Set<String> tokens = new HashSet<String>();
	private static int customers;

	public static synchronized int start() {
		if (server == null) {
			try {
				server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							final Socket s = server.accept();
							synchronized (clients) {
								clients.add(s);
							}
							Thread c = new Thread(new Runnable() {
								public void run() {
									serve(s);
								}
							}, "chat-client");
							c.setDaemon(true);
							c.start();
						} catch (IOException e) {
							return;
						}
					}
				}
			}, "chat-server");
			t.setDaemon(true);
			t.start();
		}
		return server.getLocalPort();
	}

	static void issue(String token) {
		synchronized (tokens) {
			tokens.add(token);
		}
	}

	/** Closes every client connection, as a server restart or a network loss would. */
	public static void dropConnections() {
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			clients.clear();
		}
	}

	/** Packets of the given class received so far. */
	public static <T extends Packet> List<T> received(Class<T> type) {
		List<T> list = new ArrayList<T>();
		synchronized (received) {
			for (Packet p : received) {
				if (type.isInstance(p)) {
					list.add(type.cast(p));
				}
			}
		}
		return list;
	}

	private static void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				int type = in.read();
				if (type < 0) {
					break;
				}
				if (type == 4) {
					write(out, new byte[] { 4 });
					continue;
				}
				int len = in.readUnsignedShort();
				byte[] bytes = new byte[3 + len];
				bytes[0] = (byte) type;
				bytes[1] = (byte) (len >> 8);
				bytes[2] = (byte) len;
				in.readFully(bytes, 3, len);
				Packet p = type == InitRequest.TYPE ? new InitRequest()
						: type == TextMessage.TYPE ? new TextMessage() : type == AuthRequest.TYPE ? new AuthRequest() : null;
				if (p == null) {
					continue;
				}
				p.read(new ByteArrayInputStream(bytes));
				synchronized (received) {
					received.add(p);
				}
				if (p instanceof InitRequest) {
					write(out, authResult((InitRequest) p).toBytes());
				} else if (p instanceof TextMessage) {
					write(out, reply((TextMessage) p).toBytes());
				}
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
			synchronized (clients) {
				clients.remove(s);
			}
		}
	}

	private static AuthResult authResult(InitRequest req) {
		AuthResult res = new AuthResult();
		synchronized (tokens) {
			res.result = tokens.contains(req.userToken) || tokens.contains(req.connectToken) ? 1 : 0;
		}
		res.heartbeatInterval = HEARTBEAT_INTERVAL;
		res.heartbeatTimeout = heartbeatTimeout;
		synchronized (ChatServer.class) {
			res.customerId = "kf" + (1001 + customers++ % 3);
		}
		return res;
	}

	private static IncomingMessage reply(TextMessage msg) {
		IncomingMessage res = new IncomingMessage();
		res.timeFlag = 1;
		res.time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
		res.sender = "客服";
		res.content = "您好，您的问题“" + msg.content + "”已收到，我们会尽快为您处理。";
		return res;
	}

	private static void write(OutputStream out, byte[] bytes) throws IOException {
		synchronized (out) {
			out.write(bytes);
			out.flush();
		}
	}
}
