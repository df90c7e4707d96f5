/*
 * Finds the device's area from its newest last known position among the enabled providers. The
 * platform Geocoder, set to the Chinese locale, names that position as province, city and
 * district. getMobileAreaThread runs the lookup on a new thread because geocoding is a blocking
 * call. isNetworkConnected stands apart from this path.
 */
package com.synodex.sdk.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Area lookup from what the device itself knows: its last known position, named by the device's
 * geocoder.
 */
public class LocationUtil {

	public interface LocationListener {
		void onAreaFound(String area);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Looks the area up on a worker thread and hands it to the listener as "province_city_district";
	 * nothing is handed on when the device knows no area.
	 */
	public static void getMobileAreaThread(final Context context, final LocationListener listener) {
		new Thread() {
			@Override
			public void run() {
				String area = getMobileArea(context);
				if (!TextUtils.isEmpty(area)) {
					// The listener is called on the worker thread, not the UI thread, and only
					// when a non-empty area came back.
					listener.onAreaFound(area);
				}
			}
		}.start();
	}

	/**
	 * The device's newest last known position; null when it knows none or may not tell.
	 */
	public static Location getLastLocation(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location last = null;
			// Only enabled providers are asked, and the fix with the larger time wins: a gps fix
			// taken before a network fix loses to it.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			return last;
		} catch (Exception e) {
			// SecurityException without the location permission
			return null;
		}
	}

	static String getMobileArea(Context context) {
		try {
			Location last = getLastLocation(context);
			// Geocoder.isPresent is false when the device has no geocoding backend, and the lookup
			// then gives up before any call.
			if (last == null || !Geocoder.isPresent()) {
				return null;
			}
			List<Address> list = new Geocoder(context, Locale.CHINA)
					.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (list == null || list.isEmpty()) {
				return null;
			}
			Address address = list.get(0);
			// Parts the geocoder leaves out are concatenated as the text "null", for example
			// "Guangdong_Shenzhen_null". That string is not empty, so it still reaches the
			// listener.
			return address.getAdminArea() + "_" + address.getLocality() + "_" + address.getSubLocality();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as the geocoder's IOException without a network, yields null, and
			// the thread then hands nothing on.
			return null;
		}
	}
}
