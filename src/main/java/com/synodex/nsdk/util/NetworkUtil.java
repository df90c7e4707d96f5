/*
 * Builds Apache HttpClient instances with fixed timeouts and the device's default proxy. It also
 * reads the active network from ConnectivityManager to answer whether a network is available or
 * connected and whether it is wifi. Each query looks the network up again, and nothing is cached
 * between calls.
 */
package com.synodex.nsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtil {

	/**
	 * Both values are milliseconds: 20 s to open a connection and 30 s of socket inactivity while
	 * reading.
	 */
	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * A new client per call, so a change of the device's proxy setting takes effect on the next
	 * request.
	 */
	public static HttpClient createHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		// A null host or a port of zero or less means no proxy is set, and the client then
		// connects directly.
		if (host != null && port > 0) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
		}
		return new DefaultHttpClient(params);
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager yields null, which every caller treats as having no
		// network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// isAvailable can be true before a connection is established; isConnected below requires
		// the connection to be up.
		return info != null && info.isAvailable();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * "wifi" or "mobile", or null without a network.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null) {
			return null;
		}
		// Every active type other than wifi is reported as "mobile", including types such as
		// ethernet.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
