/*
 * init builds the DeviceProperties2 only on its first call; later calls, even with another
 * context, keep the first instance. synchronized stops two threads from both building it. config
 * is one shared, mutable instance.
 */
package com.synodex.nsdk;

import android.content.Context;

import com.synodex.nsdk.model.DeviceProperties2;

/**
 * Holds the device section ("a") that every request carries, read once per process.
 */
public class DeviceInfoProvider {

	public static DeviceProperties2 deviceProperties;

	public static Config config = new Config();

	public static synchronized void init(Context context) {
		if (deviceProperties == null) {
			deviceProperties = new DeviceProperties2(context.getApplicationContext());
		}
	}

	public static class Config {
		// ipaynow's pay channel type for WeChat.
		public int channelType = 13;
	}
}
