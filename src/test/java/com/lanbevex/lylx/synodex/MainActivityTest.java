/*
 * Drives the Unity-facing methods of MainActivity: Login, Pay, UpdatePlayerInfo and Exit. What
 * reaches Unity is read from UnityPlayer.sent, and what reaches the server from its recorded
 * requests. Each test starts with cleared SimpleSdk and GetDataImpl singletons, an empty sent list
 * and a freshly launched activity, and waits until SDK init succeeds. The exit test traps
 * System.exit with a SecurityManager so the test JVM keeps running.
 */
package com.lanbevex.lylx.synodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import com.fy.simplesdk.GetDataImpl;
import com.fy.simplesdk.SimpleSdk;
import com.synodex.nsdk.SynodexAppService;
import com.synodex.testutil.SdkTestBase;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the Unity engine calls on the game activity, on the Mi platform of the stand-in server. */
public class MainActivityTest extends SdkTestBase {
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		for (Class<?> c : new Class<?>[] { SimpleSdk.class, GetDataImpl.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		server.answer101 = false;
		UnityPlayer.sent.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The engine's current activity points at the launched one, as the engine would set it.
		UnityPlayer.currentActivity = activity;
		waitFor(() -> SimpleSdk.getInstance().isInitSuccess());
	}

	private String login() {
		activity.Login();
		// Login is asynchronous; the first message sent to Unity is its result.
		waitFor(() -> !UnityPlayer.sent.isEmpty());
		return UnityPlayer.sent.get(0);
	}

	@Test
	public void loginBringsTheServersSessionToUnity() {
		// userName must be the Mi test uid, and sign must equal server.sign(uid, timestamp).
		Matcher m = Pattern.compile("^SdkBridge\\.OnLogin\\(r=synodex&userName=([^&]+)&timestamp=(\\d+)&sign=(\\w+)\\)$")
				.matcher(login());
		assertTrue(UnityPlayer.sent.get(0), m.find());
		assertEquals(String.valueOf(MiCommplatform.TEST_UID), m.group(1));
		assertEquals(server.sign(String.valueOf(MiCommplatform.TEST_UID), m.group(2)), m.group(3));
	}

	@Test
	public void payStartsWithTheFiveFieldsAndTheLoginUid() throws Exception {
		login();
		// Five space-separated fields: with "s1 1001 Hero ord42 600", request 29 carries 600,
		// "ord42|" plus the login uid, and "1001", "Hero" and "s1" as its first three fields.
		activity.Pay("s1 1001 Hero ord42 600");
		waitFor(() -> server.requests(29).size() == 1);
		JSONObject charge = server.requests(29).get(0).getJSONObject("g");
		assertEquals(600, charge.getInt("d"));
		assertEquals("ord42|" + MiCommplatform.TEST_UID, charge.getString("f"));
		assertEquals("1001 Hero s1", charge.getString("a") + " " + charge.getString("b") + " " + charge.getString("c"));
	}

	@Test
	public void updatePlayerInfoSendsTheRoleAndTheValidUser() throws Exception {
		// An underscore-separated role string yields two request-32 reports and one request 12,
		// and both reports carry "Hero" and "Server1".
		activity.UpdatePlayerInfo("1001_10_Hero_s1_Server1");
		waitFor(() -> server.requests(32).size() == 2 && server.requests(12).size() == 1);
		for (JSONObject r : server.requests(32)) {
			assertTrue(r.toString(), r.toString().contains("\"Hero\"") && r.toString().contains("\"Server1\""));
		}
	}

	@Test
	public void exitAsksOnceCancelAllowsTheNextAndConfirmExitsTheSdkFirst() {
		activity.Exit();
		activity.Exit();
		// A second Exit while the dialog is showing opens no second dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// a window of the activity's own, which needs no overlay permission to show
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the cancel dismiss the dialog, and the next Exit may then
		// show one again.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		SynodexAppService.session = new com.synodex.nsdk.model.Session2(); // an SDK session for the exit to end
		SynodexAppService.loggedIn = true;
		List<String> steps = new ArrayList<String>();
		activity.exitListener = () -> steps.add("sure");
		activity.Exit();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		SecurityManager before = System.getSecurityManager();
		// checkExit records the exit status and whether the SDK is still logged in, then throws so
		// the JVM survives; the empty checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				steps.add("exit " + status + (SynodexAppService.isLoggedIn() ? " logged in" : " logged out"));
				throw new SecurityException("exit trapped");
			}
		});
		try {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("System.exit expected");
		} catch (SecurityException e) {
			assertEquals("exit trapped", e.getMessage());
		} finally {
			// The previous manager is restored even when the exit was never reached.
			System.setSecurityManager(before);
		}
		// exitListener runs first, and System.exit(0) comes only after the SDK session has ended.
		assertEquals("[sure, exit 0 logged out]", steps.toString());
	}
}
