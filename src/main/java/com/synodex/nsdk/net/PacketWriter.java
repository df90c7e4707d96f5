/*
 * Writes outgoing byte arrays to the connection's socket channel. init must be given the channel
 * before send, and release empties and closes the staging stream. send stages the bytes in
 * outBuffer under its lock, so two sends through one writer never interleave. It then copies the
 * bytes into a direct ByteBuffer for the channel.
 */
package com.synodex.nsdk.net;

import com.synodex.nsdk.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * 写入器
 */
public class PacketWriter 
{
	private static String TAG = PacketWriter.class.getSimpleName();

	private SocketChannel channel = null;
	private ByteArrayOutputStream outBuffer = null;

	public boolean init(SocketChannel channel) {
		this.channel = channel;
		this.outBuffer = new ByteArrayOutputStream(1024);
		outBuffer.reset();
		return true;
	}

	public void release() {
		try {
			outBuffer.reset();
			outBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the bytes into a direct buffer and writes until every byte is sent. Returns true when
	 * there was at least one byte to send.
	 */
	public boolean send(byte[] bytes) {
		try {
			synchronized (outBuffer) {

				outBuffer.reset();
				outBuffer.flush();
				outBuffer.write(bytes);
				outBuffer.flush();
				int bufferLen = outBuffer.size();
				byte[] buffers = outBuffer.toByteArray();
				ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bufferLen);
				byteBuffer.put(buffers);
				byteBuffer.flip();
				int iCount = 0;
				while (byteBuffer.hasRemaining()) {
					// The channel is non-blocking, so one write may send only part of the buffer
					// or nothing. The loop keeps retrying until every byte is out.
					iCount += channel.write(byteBuffer);
				}

				Logger2.log(TAG, "iCount--- >" + iCount);
				if (iCount > 0) {
					return true;
				}
			}
		} catch (Exception ex) {
			if (Logger2.debugEnabled)
				ex.printStackTrace();
		}
		return false;
	}

}
