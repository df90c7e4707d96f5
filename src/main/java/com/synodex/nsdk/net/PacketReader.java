/*
 * Reads the bytes available on the connection's channel and cuts them into packets for
 * NetConnection.dispatch. A packet is either the single byte 4 or a type byte, a two-byte length,
 * and that many body bytes. Bytes of a packet not yet complete are kept in pending and placed
 * before the next read's data. The selector thread calls readPackets through NetConnection.read
 * each time the channel is readable.
 */
package com.synodex.nsdk.net;

import com.synodex.nsdk.util.ByteUtils;
import com.synodex.nsdk.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * 读取器
 */
public class PacketReader {

	private static String TAG = PacketReader.class.getSimpleName();
	
	private NetConnection connection = null;
	private ByteArrayOutputStream received;
	/**
	 * Holds 1024 bytes, so one readPackets call takes at most that many from the channel. The read
	 * loop ends once the buffer is full, because a further read then returns 0.
	 */
	private ByteBuffer buffer;
	
	/**
	 * Leftover bytes from the previous call: either an incomplete header or the start of an
	 * incomplete packet.
	 */
	private byte[] pending = null;
	private byte[] packet = null;

	public boolean init(NetConnection connection) {
		this.connection = connection;
		this.buffer = ByteBuffer.allocateDirect(1024);
		this.received = new ByteArrayOutputStream();
		return true;
	}

	public void release() 
	{

	}

	public boolean readPackets() {
		try {
			synchronized (buffer) 
			{
				received.reset();
				received.flush();
				buffer.clear();  //回復position位置為0

				int len = 0;
				int iCount = 0; //接受長度
				iCount = connection.getChannel().read(buffer);
				// Reads until the channel has nothing more (0) or reaches end of stream (-1); len
				// sums only the positive counts.
				while (iCount > 0) 
				{
					len += iCount;
					iCount = connection.getChannel().read(buffer);
				}
				
				//讀取完之后 limit為position位置，position歸0
				buffer.flip();
				
				Logger2.log(TAG, "讀取的長度"+len);
				// If nothing was read, including when the peer has closed, the method returns
				// false and the selector closes the connection.
				if (len > 0) 
				{
					byte[] bytes = new byte[len];
					buffer.get(bytes);	
					
					if (pending != null) 
					{
						received.write(pending);
						pending = null;
					}

					received.write(bytes);
					received.flush();

					bytes = received.toByteArray();

					
					// 开始逐包解析
					int start = 0;
					while (start != bytes.length) 
					{

						// 心跳包
						if (bytes[start] == 4)
						{
							// A byte of 4 at a packet start is always taken as a whole one-byte
							// packet, before any length check, so type 4 never carries a length or
							// body.
							packet = new byte[1];
							packet[0] = bytes[start];
							
							start += 1;
							connection.dispatch(packet);
							
							Logger2.log(TAG, "如果是心跳包，分发处理---");
							
							continue;
						}
						
						// 不足3个字节时处理，[协议类型(1 byte) + 长度(2 byte)]
						if (bytes.length < start + 3) 
						{

							// For example, a 2-byte remainder holding the type and one length byte
							// is stored here and put in front of the next read's data.
							pending = new byte[bytes.length - start];
							System.arraycopy(bytes, start, pending, 0, bytes.length - start);

							Logger2.log(TAG, "如果不够3个字节,保存下来---");
							
							break;
						}

						// 组装包, packet[0]的值是协议类型，之后2个byte的值是数据长度
						
						byte[] lenBytes = { bytes[start + 1], bytes[start + 2] };
						// Masking with 0xffff reads the two length bytes as unsigned, so a body
						// can be up to 65535 bytes. For example, a length of 5 gives a packetLen
						// of 8; if only 6 bytes remain from start, all 6 go to pending.
						int packetLen = 3 + (ByteUtils.toShort(lenBytes) & 0xffff);
						packet = new byte[packetLen];
						
						if (bytes.length - start >= packetLen) 
						{
							Logger2.log(TAG, "如果是一个完整的协议内容，分发处理---");
							
							System.arraycopy(bytes, start, packet, 0, packetLen);
							start += packetLen;
							connection.dispatch(packet);
						} 
						else 
						{
							pending = new byte[bytes.length - start];
							System.arraycopy(bytes, start, pending, 0,bytes.length - start);
							
							Logger2.log(TAG, "如果内容不完成，保存下来，等待接受完整后再做处理---");

							break;
						}
					}
				} 
				else // 如果没有接收到数据，断开socket
				{
					return false;
				}

				// Also true when only part of a packet arrived, since the rest waits in pending.
				return true;
			}
		} catch (Exception e) {

			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}

			// Any exception returns false, and the selector then closes the connection.
			return false;
		}
	}

}
