/*
 * getLocation must run before getAreaName, because it records the application context that the
 * Geocoder lookup needs; until then getAreaName returns null.
 */
package com.fy.simplesdk.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.synodex.sdk.location.LocationUtil;

import java.util.List;

/**
 * Last known location of the device (the SDK core's LocationUtil) and its area name. Both give
 * null when nothing is known, the permission is missing or the lookup fails.
 */
public class LocationUtils {

	private static Context appContext;

	public static Location getLocation(Context context) {
		appContext = context.getApplicationContext();
		return LocationUtil.getLastLocation(context);
	}

	public static String getAreaName(double longitude, double latitude) {
		if (appContext == null || !Geocoder.isPresent()) {
			return null;
		}
		try {
			// Geocoder takes latitude first, the reverse of this method's parameter order, and
			// only the best match is requested.
			List<Address> list = new Geocoder(appContext).getFromLocation(latitude, longitude, 1);
			if (list == null || list.isEmpty()) {
				return null;
			}
			Address address = list.get(0);
			// Admin area then locality, joined with no separator, each left out if null: A and B
			// give "AB", and both null give null.
			String area = (address.getAdminArea() == null ? "" : address.getAdminArea())
					+ (address.getLocality() == null ? "" : address.getLocality());
			return area.length() == 0 ? null : area;
		} catch (Exception e) {
			return null;
		}
	}
}
