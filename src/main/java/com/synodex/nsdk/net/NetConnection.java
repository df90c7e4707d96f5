/*
 * Owns one TCP socket channel to a server, together with the reader and writer that move packet
 * bytes over it. connect opens and wires these up and registers the connection with the shared
 * NetSelector. The selector's polling thread then calls read when data arrives, and the
 * PacketReader splits the bytes into packets and hands each one to dispatch. dispatch turns each
 * known protocol type into an Intent broadcast only to this app's package. send passes bytes to
 * the PacketWriter, and close tears down the channel, reader, writer and selector.
 */
package com.synodex.nsdk.net;

import android.content.Context;
import android.content.Intent;

import com.synodex.nsdk.net.packet.AuthResult;
import com.synodex.nsdk.net.packet.IncomingMessage;
import com.synodex.nsdk.util.Logger2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

/**
 * socket 连接
 */
public class NetConnection {

	private static String TAG = NetConnection.class.getSimpleName();

	private NetSelector selector;
	
	private PacketReader reader;
	private PacketWriter writer;
	
	private SocketChannel channel = null;

	private Context context;
	private String packageName;
	
	/**
	 * Keeps the context for sending broadcasts and its package name as both the intent extra and
	 * the delivery target.
	 */
	public NetConnection(Context context){
		this.context = context;
		packageName = context.getPackageName();
	}
	
	/**
	 * Returns true only when the socket connect, reader, writer and selector registration all
	 * succeed. Any exception or failed step falls through to the cleanup below and returns false.
	 */
	public boolean connect(String ip, int port) {
		try {
			channel = SocketChannel.open();
			// The channel connects while it is still blocking, with a 30 second timeout, and only
			// then switches to non-blocking so the selector can poll it.
			channel.socket().connect(new InetSocketAddress(ip, port), 30000);
			channel.configureBlocking(false);
			channel.socket().setReuseAddress(true);
			Logger2.log(TAG, "進入連接----");
			reader = new PacketReader();
			boolean readerReady = reader.init(this);
			
			Logger2.log(TAG, "connect----->");

			if (readerReady) {

				writer = new PacketWriter();

				if (writer.init(channel)) {

					// The selector is a shared singleton; start only starts a thread when it is
					// stopped.
					selector = NetSelector.getInstance();
					if (selector.register(this)) {
						Logger2.log(TAG, "connect 成功----->");
						selector.start();
						return true;
					}
				}

			}
		} catch (Exception e) {
		}

		Logger2.log(TAG, "connect 失敗----->");

		try {
			// Releases whichever of reader, writer and channel were created before the failure.
			if (reader != null) {
				reader.release();
			}
			if (writer != null) {
				writer.release();
			}

			if (channel != null) {
				channel.socket().close();
				channel.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public SocketChannel getChannel() {
		return channel;
	}
	
	/**
	 * Assumes a prior successful connect, since reader, writer and selector are used without null
	 * checks. Stopping the shared selector also clears every registered connection.
	 */
	public void close() {

		Logger2.log(TAG, "closeSocket");
		
		try {
			channel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		reader.release();
		writer.release();
		
		try {
			selector.unregister(this);
			selector.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean read() {
		return reader.readPackets();
	}

	public boolean send(byte[] bytes) {
		return writer.send(bytes);
	}

	public boolean isConnected() {

		// A null channel, or one not yet connected, reports false.
		if (channel != null && channel.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Expects bytes[0] to hold the protocol type. The PacketReader passes either a one-byte packet
	 * of type 4 or a full packet of type byte, two length bytes and body. The whole array, type
	 * byte included, is handed to the packet's read method.
	 */
	public void dispatch(byte[] bytes) {

		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		byte protocolType = bytes[0];
		Logger2.log(TAG, "protocolType--->" + protocolType);

		Intent intent = null;

		switch (protocolType) 
		{
		case AuthResult.TYPE:
			AuthResult authResult = new AuthResult();
			// A result that cannot be read is broadcast as a failed one.
			try 
			{
				authResult.read(in);
			} catch (Exception ex) 
			{
				authResult.result = 0;
			}

			intent = new Intent("com.synodex.sdk.im.msg");
			// The type is stored as a byte extra, so receivers must read it back as a byte.
			intent.putExtra("type", (byte) AuthResult.TYPE);
			intent.putExtra("message", authResult);

			break;
		case IncomingMessage.TYPE:
			IncomingMessage incomingMsg = new IncomingMessage();
			try 
			{
				// A read failure is only printed, so a partly filled message is still broadcast.
				incomingMsg.read(in);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			intent = new Intent("com.synodex.sdk.im.msg");
			intent.putExtra("type", (byte) IncomingMessage.TYPE);
            intent.putExtra("message", incomingMsg);
            
			break;
		// Type 4 is the one-byte packet the reader treats as a heartbeat, so the broadcast carries
		// only the type extra.
		case 4:
			intent = new Intent("com.synodex.sdk.im.msg");
			intent.putExtra("type", (byte) 4);
			
			break;
		// Unknown types produce no broadcast.
		default:
			break;
		}

		if (intent != null) 
		{
			intent.putExtra("packageName", packageName);
			// Limits delivery to receivers inside this app's own package.
			intent.setPackage(packageName);
			context.sendBroadcast(intent);
		}
	}

}
