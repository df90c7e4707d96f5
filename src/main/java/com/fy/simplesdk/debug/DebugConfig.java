/*
 * Holds a lazily created configuration object plus process-wide test and debug switches. The test
 * switch decides which of two fixed endpoints getPayUrl and getSdkUrl return, so setTestMode must
 * be called before those URLs are read.
 */
package com.fy.simplesdk.debug;

import android.util.Log;

import com.fy.simplesdk.util.ConfigParser;

import java.util.HashMap;

/**
 * DEBUG配置类
 * 
 */
public class DebugConfig {

	/**
	 * Creates the instance on the first call, which reads and parses the config; after
	 * clearInstance the next call parses it again.
	 */
	public static DebugConfig getInstance() {
		if (instance == null) {
			instance = new DebugConfig();
		}
		return instance;
	}

	public static DebugConfig instance;

	/**
	 * Static, so the value is shared by every instance and survives clearInstance.
	 */
	private static boolean testMode;

	private static boolean debugEnabled;

	private HashMap debugFlags;

	private String debugServerKey = "debugServer";

	private String debugLogKey = "debugLog";

	private DebugConfig() {
		try {
			// If reading or parsing throws, the failure is only logged and debugFlags stays null.
			debugFlags = ConfigParser.parseConfig(ConfigParser.readConfig());
		} catch (Exception e) {
			Log.d("XXwanSDKALL", "获取debug标示失败");
		}
	}

	public static void setTestMode(boolean testMode) {
		DebugConfig.testMode = testMode;
	}

	public boolean getTestMode() {
		return testMode;
	}

	public static void setDebugEnabled(boolean debugEnable) {
		DebugConfig.debugEnabled = debugEnable;
	}

	public boolean getDebugEnabled() {
		return DebugConfig.debugEnabled;
	}

	public String getPayUrl() {

		if (testMode) {
			return "http://ntest.gameplatform.example/npay/uniPayInterface";
		} else {
			return "http://unipay.gameplatform.example/uniPayInterface";
		}
	}

	public String getSdkUrl() {

		if (testMode) {
			return "http://ntest.gameplatform.example/nsdk/uniSDKInterface";
		} else {
			return "http://unisdk.gameplatform.example/uniSDKInterface";
		}
	}

	public void clearInstance() {
		instance = null;
	}

}
