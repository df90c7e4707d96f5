// Stand-in for the Tencent location SDK's TencentLocationRequest (a device location service).
package com.tencent.map.geolocation;

public class TencentLocationRequest {

	private long interval = 10000;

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

	/** The stand-in reports the same fields at every level. */
	public TencentLocationRequest setRequestLevel(int requestLevel) {
		return this;
	}
}
