/*
 * Static pass-throughs to the core NetworkUtil for network availability, client creation and
 * network type, plus a direct Wi-Fi MAC lookup. Nothing is cached: each call asks NetworkUtil or
 * WifiManager again.
 */
package com.fy.simplesdk.http.client;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.synodex.nsdk.util.NetworkUtil;

import org.apache.http.client.HttpClient;

/**
 * Network helpers of the facade's HTTP layer. The client and the network checks are the SDK
 * core's (NetworkUtil): one HTTP client that follows the device proxy setting.
 */
public class HttpClientHelper {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	public static HttpClient getHttpClient(Context context) {
		return NetworkUtil.createHttpClient(context);
	}

	/**
	 * Network type name (wifi, mobile, ...), null without a network.
	 */
	public static String getNetworkInfo(Context context) {
		return NetworkUtil.getNetworkType(context);
	}

	/**
	 * MAC address of the Wi-Fi interface, "" when it cannot be read.
	 */
	public static String getMacAddress(Context context) {
		try {
			// The Wi-Fi service is fetched from the application context rather than the caller's
			// context, so the service is not tied to an activity.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A missing service, missing connection info or a null MAC all fall through to the
			// empty-string return, as does any exception, for example a SecurityException when the
			// Wi-Fi state permission is missing.
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
