/*
 * Runs every test once for each of the two demo activities, resetting the SimpleSdk and
 * GetDataImpl singletons first so each launch initializes again. launch waits for the init success
 * log line and for the server's charge threshold. The helpers click buttons by numeric view id,
 * fill the window's first EditText, search views by type and text, and read the login status
 * TextView beside button 1. Assertions read the requests the server recorded, log lines, toasts,
 * dialogs and started activities.
 */
package com.fy.simplesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fy.simplesdk.dialog.PayConfirmDialog;
import com.synodex.nsdk.activity.ChargeActivity;
import com.synodex.nsdk.activity.LoginActivity;
import com.synodex.testutil.SdkTestBase;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of both demo screens on the Mi platform, against the stand-in servers. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DemoActivityTest extends SdkTestBase {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> demos() {
		return Arrays.asList(new Object[][] {{MainActivity.class}, {com.synodex.simplesdk.demo.MainActivity.class}});
	}

	private final Class<? extends Activity> demo;
	private ActivityController<? extends Activity> controller;
	private Activity activity;

	public DemoActivityTest(Class<? extends Activity> demo) {
		this.demo = demo;
	}

	@Before
	public void fresh() throws Exception {
		// Clearing the static instance fields by reflection drops the previous test's init result
		// and charge setting; otherwise a second launch would reuse them.
		for (Class<?> c : new Class<?>[] {SimpleSdk.class, GetDataImpl.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Logger.setDebug(true); // what a DEBUG file on the storage does: the demos' listeners log
		// By default the server gives its normal platform answer; only the 101 test turns
		// answer101 on.
		server.answer101 = false;
	}

	private void launch() {
		controller = Robolectric.buildActivity(demo).setup();
		activity = controller.get();
		// Both conditions are needed: init must have succeeded, and the charge setting must have
		// loaded, because the pay tests compare amounts with chargeThreshold.
		waitFor(() -> logged("init state :1") && SimpleSdk.getInstance().chargeSetting.money == server.chargeThreshold);
	}

	private static boolean logged(String msg) {
		return ShadowLog.getLogs().stream().anyMatch(l -> msg.equals(l.msg));
	}

	private static <T extends View> T find(View v, Class<T> type, String text) {
		// A null text matches any view of the type. With a text, the cast to TextView requires the
		// type to be a TextView subclass.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return type.cast(v);
		}
		// The search is depth-first over children in order, and the first match is returned.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void click(int id, String amount) {
		if (amount != null) {
			// The amount goes into the first EditText found depth-first in the window.
			find(activity.getWindow().getDecorView(), EditText.class, null).setText(amount);
		}
		activity.findViewById(id).performClick();
	}

	private String login() {
		return login("resultCode=0");
	}

	private String login(String result) {
		click(1, null);
		TextView status = loginStatus();
		// Waits until the status text contains the expected fragment; the default is
		// "resultCode=0".
		waitFor(() -> status.getText().toString().contains(result));
		return status.getText().toString();
	}

	private TextView loginStatus() {
		View button = activity.findViewById(1);
		ViewGroup parent = (ViewGroup) button.getParent();
		// The status view is the sibling placed directly after button 1 in the same parent.
		return (TextView) parent.getChildAt(parent.indexOfChild(button) + 1);
	}

	private static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Passes the time through waitFor with a condition that turns true only after ms have
		// elapsed.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void initHandsTheServersAppIdAndKeyToTheMiPlugin() {
		launch();
		MiAppInfo app = MiCommplatform.getInstance().getAppInfo();
		assertEquals(server.miAppId, app.getAppId());
		assertEquals(server.miAppKey, app.getAppKey());
	}

	@Test
	public void initAndLoginWorkWithoutThePhoneStatePermission() {
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		launch();
		login();
	}

	@Test
	public void initReportsFailureWhenThePlatformInfoIsRefused() {
		// With game id "0" the server refuses the platform info.
		server.gameId = "0";
		controller = Robolectric.buildActivity(demo).setup();
		waitFor(() -> logged("init state :2"));
		// The failure path must log state 2 and never state 1.
		assertFalse(logged("init state :1"));
	}

	@Test
	public void loginShowsTheServersAccountSignAndTime() {
		launch();
		// Captures userId, signKey and timestamp from the status text; signKey must equal
		// server.sign(userId, timestamp).
		Matcher m = Pattern.compile("userId=([^,]+), userName=[^,]+, signKey=([^,]+), timestamp=([^\\]]+)").matcher(login());
		assertTrue(m.find());
		assertEquals(String.valueOf(MiCommplatform.TEST_UID), m.group(1));
		assertEquals(server.sign(m.group(1), m.group(3)), m.group(2));
	}

	@Test
	public void loginFailuresOfMiAndOfTheSignRequestReachTheGame() throws Exception {
		launch();
		// The working app info is kept so the second half can restore it after the empty one
		// forces a Mi failure.
		MiAppInfo app = MiCommplatform.getInstance().getAppInfo();
		MiCommplatform.Init(activity, new MiAppInfo()); // Mi's login answers a failure code
		login("resultCode=2");

		MiCommplatform.Init(activity, app);
		loginStatus().setText("");
		click(1, null);
		shadowOf(android.os.Looper.getMainLooper()).idle(); // Mi's login ends; the session request goes out
		// Polls for up to 20 s until the server has registered the Mi session, and only then
		// removes it.
		long end = System.currentTimeMillis() + 20000;
		while (server.miSessions.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20); // the main looper stays paused, so the sign request waits for this
		}
		synchronized (server) {
			server.miSessions.clear(); // the server no longer knows the Mi session: it refuses the sign request
		}
		waitFor(() -> loginStatus().getText().toString().contains("resultCode=2"));
		// Exactly one request 31 reached the server, and its refusal surfaced as resultCode=2.
		assertEquals(1, server.requests(31).size());
	}

	@Test
	public void platform101FromTheServerLogsInThroughTheSdksOwnScreenNotMi() {
		server.answer101 = true;
		launch();
		// Under 101, init does not count as success, yet button 1 still leads to the SDK's
		// LoginActivity instead of Mi's login.
		assertFalse(SimpleSdk.getInstance().isInitSuccess());
		click(1, null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void fixedPayAtTheThresholdOpensTheSdkPayScreenWhoseResultTheGameHears() {
		launch();
		// An amount equal to the threshold goes to ChargeActivity, and no request 29 goes out.
		click(3, String.valueOf(server.chargeThreshold));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.requests(29).isEmpty());
		// ChargeActivity runs through its whole lifecycle without paying. The game's listener must
		// then log resultCode 2 with goodsPrice equal to the threshold.
		Robolectric.buildActivity(ChargeActivity.class, next).setup().pause().stop().destroy();
		waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("pay state :")
				&& l.msg.contains("goodsPrice=" + server.chargeThreshold) && l.msg.contains("resultCode=2,")));
	}

	@Test
	public void fixedPayBelowTheThresholdGoesToMiPayWhichAnswersUnpaidUnlessTold() throws Exception {
		launch();
		login();
		// 600 is below the threshold, so the Mi path sends request 29 with 600 under "d" and "123"
		// under "r" in its "g" section.
		click(3, "600");
		waitFor(() -> server.requests(29).size() == 1);
		JSONObject charge = server.requests(29).get(0).getJSONObject("g");
		assertEquals(600, charge.getInt("d"));
		assertEquals("123", charge.getString("r"));
		// After a second with no request 30, the default Mi answer counts as unpaid, and nothing
		// follows the order.
		pause(1000);
		assertTrue(server.requests(30).isEmpty());

		// With test answer 0 the Mi pay succeeds, and request 30 carries an order id the server
		// issued. The server then holds two orders, because the first attempt's order stays.
		MiCommplatform.getInstance().setTestPayAnswer(0);
		click(3, "600");
		waitFor(() -> server.requests(30).size() == 1);
		String orderId = server.requests(30).get(0).getJSONObject("h").getString("b");
		assertTrue(server.orders.containsKey(orderId));
		assertEquals(2, server.orders.size());
	}

	@Test
	public void emptyAmountToastsAndSendsNothing() {
		launch();
		int settings = server.requests(34).size();
		// An empty amount must toast and send nothing: the request 34 count stays the same and no
		// request 29 goes out.
		click(3, "");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		pause(300);
		assertEquals(settings, server.requests(34).size());
		assertTrue(server.requests(29).isEmpty());
	}

	@Test
	public void unfixedPayAsksForTheAmountAndRefusesNone() throws Exception {
		launch();
		click(2, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PayConfirmDialog);
		View root = dialog.getWindow().getDecorView();
		// Confirming an empty amount keeps the dialog open and shows the same toast as the button
		// path.
		find(root, Button.class, "确定").performClick();
		assertTrue(dialog.isShowing());
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

		// The dialog's amount is scaled by 100 before it is sent: typing 6 yields 600 under "d".
		find(root, EditText.class, null).setText("6");
		find(root, Button.class, "确定").performClick();
		assertFalse(dialog.isShowing());
		waitFor(() -> server.requests(29).size() == 1);
		assertEquals(600, server.requests(29).get(0).getJSONObject("g").getInt("d"));
	}

	@Test
	public void roleInfoSendsRequest32AndTheSdksRoleReport() throws Exception {
		launch();
		click(4, null);
		// Button 4 leads to two request-32 reports, the demo's own and the SDK's role report, and
		// both carry the role name "jone".
		waitFor(() -> server.requests(32).size() == 2);
		for (JSONObject r : server.requests(32)) {
			assertEquals("jone", r.getJSONObject("t").getString("b"));
		}
	}

	@Test
	public void validUserReachesTheSdk() {
		launch();
		click(5, null);
		waitFor(() -> server.requests(12).size() == 1);
	}

	@Test
	public void exitFinishesTheActivity() {
		launch();
		click(6, null);
		// Button 6 finishes the activity without going through a lifecycle controller.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onDestroyReachesMiAppExit() {
		launch();
		controller.pause().stop().destroy();
		// Mi's app exit, reached from onDestroy, logs code "0" under the tag "errorCode===".
		waitFor(() -> ShadowLog.getLogsForTag("errorCode===").stream().anyMatch(l -> "0".equals(l.msg)));
	}
}
