/*
 * A background thread looks up the device location once and writes it, plus an area name, into the
 * DeviceProperties that started it.
 */
package com.fy.simplesdk.eneity;

import android.content.Context;
import android.location.Location;

import com.fy.simplesdk.util.LocationUtils;
import com.fy.simplesdk.util.MessageHelper;

class LocationThread extends Thread {
	final DeviceProperties properties;
	final Context context;

	LocationThread(DeviceProperties properties, Context context) {
		super();
		this.properties = properties;
		this.context = context;
	}

	@Override
	public void run() {
		// With no location found, nothing changes; area and MessageHelper are updated only when
		// getAreaName returns non-null.
		Location location = LocationUtils.getLocation(context);
		if (location != null) {
			properties.longitude = location.getLongitude();
			properties.latitude = location.getLatitude();
			String areaName = LocationUtils.getAreaName(properties.longitude, properties.latitude);
			if (areaName != null) {
				properties.area = areaName;
				MessageHelper.setArea(areaName);
			}
		}
	}
}
