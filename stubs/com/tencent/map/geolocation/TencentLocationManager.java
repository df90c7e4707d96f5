// Stand-in for the Tencent location SDK's TencentLocationManager (a device location service, which
// needs a key, the network and a device). It reports the location that system properties give:
// standin.location.latitude / .longitude (both needed), .province, .city, .district, .town; without
// them it reports error 404. The first report is posted at once to the main looper, then one per
// request interval, until removeUpdates.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

	private static final int ERROR_OK = 0;
	private static final int ERROR_UNKNOWN = 404;

	private static TencentLocationManager instance;

	private final Map<TencentLocationListener, Update> updates = new HashMap<TencentLocationListener, Update>();

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	public synchronized int requestLocationUpdates(TencentLocationRequest request,
			TencentLocationListener listener) {
		removeUpdates(listener);
		Update update = new Update(request.getInterval(), listener);
		updates.put(listener, update);
		update.handler.post(update);
		return 0;
	}

	public synchronized void removeUpdates(TencentLocationListener listener) {
		Update update = updates.remove(listener);
		if (update != null) {
			update.handler.removeCallbacks(update);
		}
	}

	static class Update implements Runnable {
		final Handler handler = new Handler(Looper.getMainLooper());
		final long interval;
		final TencentLocationListener listener;

		Update(long interval, TencentLocationListener listener) {
			this.interval = interval;
			this.listener = listener;
		}

		@Override
		public void run() {
			Fix fix = Fix.fromSettings();
			if (fix == null) {
				listener.onLocationChanged(null, ERROR_UNKNOWN, "no location source");
			} else {
				listener.onLocationChanged(fix, ERROR_OK, "OK");
			}
			handler.postDelayed(this, interval);
		}
	}

	static class Fix implements TencentLocation {
		double latitude;
		double longitude;
		String province;
		String city;
		String district;
		String town;

		static Fix fromSettings() {
			String lat = System.getProperty("standin.location.latitude");
			String lng = System.getProperty("standin.location.longitude");
			if (lat == null || lng == null) {
				return null;
			}
			Fix fix = new Fix();
			fix.latitude = Double.parseDouble(lat);
			fix.longitude = Double.parseDouble(lng);
			fix.province = System.getProperty("standin.location.province");
			fix.city = System.getProperty("standin.location.city");
			fix.district = System.getProperty("standin.location.district");
			fix.town = System.getProperty("standin.location.town");
			return fix;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public String getTown() {
			return town;
		}
	}
}
