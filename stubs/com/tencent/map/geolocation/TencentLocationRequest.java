// Stand-in for the Tencent location SDK's TencentLocationRequest (a device location service).
package com.tencent.map.geolocation;

public class TencentLocationRequest {

	public static final int REQUEST_LEVEL_GEO = 0;
	public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

	private long interval = 10000;
	private int requestLevel = REQUEST_LEVEL_GEO;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}

	public int getRequestLevel() {
		return requestLevel;
	}
}
