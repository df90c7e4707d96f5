/*
 * Reads the last stored location from SettingsStore, where the coordinates are kept as text. A
 * missing value gives a fixed default area text or "0.0", and an unparsable coordinate gives 0.
 */
package com.synodex.nsdk.util;

import com.synodex.nsdk.SettingsStore;

public class LocationInfo {
	
	public static String getLocationArea() {
		return SettingsStore.getString("location_area", "未知区域");
	}

	public static double getLatitude() {
		double latitude = 0;
		try {
			String latitudeString = SettingsStore.getString(
					"location_latitude", "0.0");
			latitude = Double.parseDouble(latitudeString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return latitude;
	}
	
	public static double getLongitude() {
		double longitude = 0;
		try {
			String longitudeString = SettingsStore.getString(
					"location_longitude", "0.0");
			longitude = Double.parseDouble(longitudeString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return longitude;
	}
}
