/*
 * Chooses between the production and test server addresses from one static flag.
 */
package com.synodex.nsdk.api;

/**
 * The SDK server's two endpoints: the main interface and the pay interface (requests 13, 14, 15).
 * Test mode, set by FYGameSdk.setDebug, selects the test hosts.
 */
public class ApiAction {

	private static boolean testMode = false;

	public static void setTestMode(boolean testMode) {
		ApiAction.testMode = testMode;
	}

	public static String getApiUrl() {
		// The flag is read on each call, so changing test mode affects every URL built afterwards.
		if (testMode) {
			return "http://ntest.gameplatform.example/nsdk/uniSDKInterface";
		}
		return "http://unisdk.gameplatform.example/uniSDKInterface";
	}

	public static String getPayApiUrl() {
		if (testMode) {
			return "http://ntest.gameplatform.example/npay/uniPayInterface";
		}
		return "http://unipay.gameplatform.example/uniPayInterface";
	}
}
