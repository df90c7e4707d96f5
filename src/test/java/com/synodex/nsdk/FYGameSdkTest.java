/*
 * Tests the FYGameSdk facade and ApiClient against the server's recorded requests: role reports,
 * the base data from init, device location in login requests, logout, and login without the
 * phone-state permission. Each test starts with no SynodexAppService session and debug on.
 * tearDown closes the TCLocationUtil singleton and clears the location system properties so a
 * position cannot carry into other tests.
 */
package com.synodex.nsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.synodex.nsdk.util.ApiClient;
import com.synodex.sdk.location.TCLocationUtil;
import com.synodex.testutil.SdkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FYGameSdkTest extends SdkTestBase {

	private Activity activity;
	private final List<LoginInfo> logins = new ArrayList<LoginInfo>();
	private final ILoginListener listener = new ILoginListener() {
		@Override
		public void onResult(LoginInfo info) {
			// Collects each LoginInfo handed back; tests wait on the list's size.
			logins.add(info);
		}
	};

	@Before
	public void setUp() {
		// The session is static, so it is reset here so that each test starts logged out.
		SynodexAppService.session = null;
		SynodexAppService.loggedIn = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FYGameSdk.getInstance().setDebug(true);
	}

	@After
	public void tearDown() {
		TCLocationUtil.getInstance().close();
		System.clearProperty("standin.location.latitude");
		System.clearProperty("standin.location.longitude");
		System.clearProperty("standin.location.province");
		System.clearProperty("standin.location.city");
		System.clearProperty("standin.location.district");
		System.clearProperty("standin.location.town");
	}

	@Test
	public void roleReportReachesServerAsRequest32() {
		// Argument order maps onto the role section: "r7" to "a", "英雄" to "b", "10" to "c", "一区"
		// to "d", "s1" to "e", and 2 to "f".
		FYGameSdk.getInstance().submitRoleInfo(activity, 2, "r7", "英雄", "10", "s1", "一区");
		waitFor(() -> server.requests(32).size() == 1);
		JSONObject role = server.requests(32).get(0).optJSONObject("t");
		assertEquals("r7", role.optString("a"));
		assertEquals("英雄", role.optString("b"));
		assertEquals("10", role.optString("c"));
		assertEquals("一区", role.optString("d"));
		assertEquals("s1", role.optString("e"));
		assertEquals(2, role.optInt("f"));
	}

	/** init fetches the base data (request 1) off the UI thread and derives the service contact and filter words. */
	@Test
	public void initFetchesBaseDataForServiceContactAndFilterWords() throws Exception {
		// The base data gets a contact text under "b" and comma-separated filter words under "g".
		server.baseData.put("b", "客服QQ 10000").put("g", "外挂,代充");
		SynodexAppService.serviceContact = new SynodexAppService.ServiceContact();
		FYGameSdk.getInstance().init(activity, false);
		waitFor(() -> "客服QQ 10000".equals(SynodexAppService.serviceContact.qq));
		assertEquals(1, server.requests(1).size());
		// The phone value is not set in this test, so it comes from the base data the server
		// already holds.
		assertEquals("400-000-0000", SynodexAppService.serviceContact.phone);
		// Matching is by substring: "收代充了" contains the filter word "代充".
		assertTrue(SynodexAppService.isHasFilterWord("收代充了"));
		assertFalse(SynodexAppService.isHasFilterWord("你好"));
	}

	@Test
	public void locationFromDeviceServiceGoesIntoNextRequest() {
		System.setProperty("standin.location.latitude", "22.54");
		System.setProperty("standin.location.longitude", "113.93");
		System.setProperty("standin.location.province", "广东省");
		System.setProperty("standin.location.city", "深圳市");
		System.setProperty("standin.location.district", "南山区");
		System.setProperty("standin.location.town", "粤海");
		// Closed first so that init starts it again with the properties just set.
		TCLocationUtil.getInstance().close();
		FYGameSdk.getInstance().init(activity, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The session is dropped so that requestLoginAuto sends a new request 3 with the device
		// section.
		SynodexAppService.session = null;

		FYGameSdk.getInstance().requestLoginAuto(listener);
		waitFor(() -> logins.size() == 1);
		JSONObject device = server.requests(3).get(0).optJSONObject("a");
		// Province and city lose their suffixes while district and town stay whole: 广东省, 深圳市, 南山区
		// and 粤海 become "广东_深圳_南山区_粤海".
		assertEquals("广东_深圳_南山区_粤海", device.optString("l"));
		assertEquals(22.54, device.optDouble("j"), 1e-9);
		assertEquals(113.93, device.optDouble("k"), 1e-9);
		assertEquals(0, logins.get(0).resultCode);
		assertEquals(SynodexAppService.session.userAccount, logins.get(0).userId);
	}

	@Test
	public void logoutDropsSessionSoNextAutoLoginIsGuestLogin() {
		// autoLogin returns synchronously, so logging in needs no wait.
		assertEquals(0, ApiClient.getInstance(activity).autoLogin().resultCode);
		assertTrue(SynodexAppService.isLoggedIn());

		FYGameSdk.getInstance().requestExit();
		assertFalse(SynodexAppService.isLoggedIn());
		assertNull(SynodexAppService.session);

		FYGameSdk.getInstance().requestLoginAuto(listener);
		waitFor(() -> logins.size() == 1);
		// Both logins went out as request 3, and none as request 5, because requestExit removed
		// the session.
		assertEquals(2, server.requests(3).size());
		assertEquals(0, server.requests(5).size());
	}

	/** Without the phone-state permission the device section is still built and a login goes through. */
	@Test
	public void loginWorksWithoutThePhoneStatePermission() throws Exception {
		shadowOf((android.telephony.TelephonyManager) activity.getSystemService(android.content.Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		// The ApiClient singleton and the cached device properties are reset so that the device
		// section is built again under the refused permission.
		java.lang.reflect.Field f = ApiClient.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		DeviceInfoProvider.deviceProperties = null;
		assertEquals(0, ApiClient.getInstance(activity).autoLogin().resultCode);
		assertEquals(1, server.requests(3).size());
	}
}
