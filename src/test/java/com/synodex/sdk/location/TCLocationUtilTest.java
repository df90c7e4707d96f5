/*
 * Checks when TCLocationUtil asks the device's Geocoder for the area and what it stores under
 * location_area in the settings preferences. The FixedGeocoder shadow answers every lookup with
 * one fixed address. System properties supply a location update with or without a province and
 * city, and tearDown closes the util and clears those properties so nothing carries over to the
 * next test.
 */
package com.synodex.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TCLocationUtilTest.FixedGeocoder.class)
public class TCLocationUtilTest {

	/** The device's geocoder, naming every position 湖北省 武汉市 洪山区. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// Reports a geocoder as present, so the device lookup can be chosen.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores the coordinates and max; every lookup returns this single address.
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("湖北省");
			address.setLocality("武汉市");
			address.setSubLocality("洪山区");
			return Collections.singletonList(address);
		}
	}

	@After
	public void tearDown() {
		// Closes the shared instance before the properties it read are cleared.
		TCLocationUtil.getInstance().close();
		System.clearProperty("standin.location.latitude");
		System.clearProperty("standin.location.longitude");
		System.clearProperty("standin.location.province");
		System.clearProperty("standin.location.city");
	}

	/** Without a city in the fix, the device's own lookup runs at most once a day. */
	@Test
	public void areaLookupRunsOncePerDay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The granted permissions, an enabled GPS provider and a current last location let init
		// start.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location last = new Location(LocationManager.GPS_PROVIDER);
		last.setLatitude(30.5);
		last.setLongitude(114.3);
		last.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(last);

		// An update that already names a province and city is stored without any Geocoder call;
		// the stored area drops the trailing 省 and 市 and fills the missing parts with null.
		System.setProperty("standin.location.latitude", "22.54");
		System.setProperty("standin.location.longitude", "113.93");
		System.setProperty("standin.location.province", "广东省");
		System.setProperty("standin.location.city", "深圳市");
		// Closes any instance left running so that init starts from these properties.
		TCLocationUtil.getInstance().close();
		TCLocationUtil.getInstance().init(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广东_深圳_null_null", area(app));

		// A fix without a city within the day keeps the stored area.
		System.clearProperty("standin.location.city");
		// Thirty minutes of looper time bring the next update, and the short sleep gives any
		// background lookup time to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		Thread.sleep(300);
		assertEquals("广东_深圳_null_null", area(app));

		// A day later the next such fix asks the device.
		app.getSharedPreferences("settings", 0).edit()
				.putLong("location_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		// location_time was moved back 25 hours (25 × 3600 × 1000 = 90,000,000 ms), so the last
		// lookup is older than a day and the next update without a city asks the Geocoder.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		// Polls every 20 ms for up to five seconds because the Geocoder's answer arrives
		// asynchronously; its parts are stored with their suffixes kept.
		long end = System.currentTimeMillis() + 5000;
		while (!"湖北省_武汉市_洪山区".equals(area(app)) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("湖北省_武汉市_洪山区", area(app));
	}

	private static String area(Context context) {
		// Reads the stored area through the util's own preference helper.
		return TCLocationUtil.getString(context, "settings", "location_area");
	}
}
