/*
 * Runs one background thread that uses a single java.nio Selector to poll the socket channels of
 * all registered NetConnections for readable data. For each ready key it calls the matching
 * connection's read. getInstance creates the one shared instance; connect then calls register and
 * start, and close calls unregister and stop. Channels map to their connections in a synchronized
 * map that handleKey consults. stop closes the selector and empties the map, and a later register
 * opens a new selector.
 */
package com.synodex.nsdk.net;

import com.synodex.nsdk.util.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络的Nio事件轮询
 * 单例模式
 */
public class NetSelector implements Runnable {

	private static String TAG = NetSelector.class.getSimpleName();
	private static NetSelector instance = null;

	private Selector selector = null;
	/**
	 * Starts out true so the first start launches the polling thread.
	 */
	private volatile boolean stopped = true;
	/**
	 * Keys are SocketChannels and values their owning NetConnections. The map uses raw types, so
	 * handleKey casts each value on lookup.
	 */
	private Map connections = null;

	private NetSelector() throws IOException { // 1.私有化构造函数
		this.stopped = true;
		this.connections = Collections.synchronizedMap(new HashMap());
		this.selector = Selector.open();
	}

	public static synchronized NetSelector getInstance() throws IOException { // 2.初始化该静态实例实现单例

		if (instance == null)
			instance = new NetSelector();

		return instance;
	}

	public synchronized void start() { // 3.启动selector线程来处理sockets事件

		if (stopped) {
			stopped = false;
			// The thread runs this singleton's run loop. The flag is cleared first, so a second
			// start while running launches no second thread.
			new Thread(instance).start();
		}
	}

	public void stop() {
		Logger2.log(TAG, "stopNet----");
		this.stopped = true;

		try {
			selector.close(); //关闭selector
		} catch (IOException e) {
			e.printStackTrace();
		}

		clearConnections();
	}

	public void clearConnections() {
		connections.clear();
	}

	// 把当前NetConnection对象注册到selector
	public boolean register(NetConnection connection) {

		// After stop has closed the selector, a new one is opened here. If that open fails, the
		// channel.register below throws and false is returned.
		if (!selector.isOpen()) {
			try {
				selector = Selector.open();
			} catch (IOException e) {
			}
		}

		SocketChannel channel = connection.getChannel();

		try {

			// 注册读取事件
			// Ends a select in progress, so that the next one polls this channel too.
			selector.wakeup();
			channel.register(selector, SelectionKey.OP_READ, ByteBuffer.allocateDirect(1024));
			connections.put(channel, connection);

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public synchronized boolean unregister(NetConnection connection) {

		SocketChannel channel = connection.getChannel();
		if (connections.containsKey(channel)) {
			connections.remove(channel);

		}

		return false;
	}


	@Override
	public void run() {

		while (!stopped) {

			try {
				// The 500 ms pause comes before every select, including after an empty or woken-up
				// pass.
				Thread.sleep(500);
			} catch (Exception e) {
			}

			Logger2.log(TAG, "run開始的");
			int num = 0;

			try {

				// Blocks until a channel is readable or wakeup is called. If the selector has been
				// closed, as after stop, select throws and the loop ends through stop.
				num = selector.select();

			} catch (Exception ex) {
				stop();
				break;
			}

			// A select ended by wakeup can return 0; the loop then goes round again without
			// touching keys.
			if (num == 0) {
				Logger2.log(TAG, "continue--->");
				continue;
			}

			// The for loop walks a copy of the selected-key set, so each key can be removed from
			// the live set inside the loop.
			try {
				// 迭代处理selectedKey的set
				for (SelectionKey key : new ArrayList<SelectionKey>(selector.selectedKeys())) {
				
					if (key.isValid()) {
						// A false result returns from run at once, which ends the polling thread.
						if (!handleKey(key)) {
							return;
						}
					}

					try {
						// 一旦处理完毕需要删除
						selector.selectedKeys().remove(key);
						
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} catch (Exception ex) {

			}
		}

		Logger2.log(TAG, "selector关闭--->");
	}

	/**
	 * Returns true only when the channel belongs to a registered connection, the key is readable
	 * and the read succeeds. A failed read or a thrown exception closes the connection, which in
	 * turn stops this selector and clears all connections.
	 */
	public boolean handleKey(SelectionKey key) {

		SocketChannel channel = (SocketChannel) key.channel();

		if (connections.containsKey(channel)) {
			NetConnection connection = (NetConnection) connections.get(channel);
			try {

				if (key.isReadable()) {
					if (connection.read()) {
						// Sets read interest again, the same interest given at registration.
						key.interestOps(SelectionKey.OP_READ); //继续监听读取事件
						return true;
					}
					connection.close();
				}

			} catch (Exception ex) {
				connection.close();
			}
		}

		return false;
	}

}
