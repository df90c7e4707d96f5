// Stand-in for the Tencent location SDK's TencentLocation (a device location service): one fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

	double getLatitude();

	double getLongitude();

	String getProvince();

	String getCity();

	String getDistrict();

	String getTown();
}
