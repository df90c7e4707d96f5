/*
 * Runs the demo MainActivity until its init reports platform 101, then checks the floating
 * ControllerView it shows: visibility through the activity lifecycle, opening
 * PersonalcenterActivity with the server's menu, web entries with encrypted data, menu failure and
 * empty cases, and notice polling into the icon's panel. fresh clears the static singletons of
 * ControllerView, SimpleSdk, GetDataImpl and ApiClient by reflection so each test rebuilds them.
 * Screens are read through content(), the first child of the activity's content view, which the
 * centre swaps between MenuView, WebView and ChargePanel as entries and back controls are used.
 */
package com.synodex.nsdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fy.simplesdk.MainActivity;
import com.synodex.encrypt.Encrypt2;
import com.synodex.nsdk.PollingService;
import com.synodex.nsdk.activity.AccountsSecurityActivity;
import com.synodex.nsdk.activity.NoticeActivity;
import com.synodex.nsdk.activity.PersonalcenterActivity;
import com.synodex.nsdk.activity.ServiceSystemActivity;
import com.synodex.nsdk.activity.SuggestionFeedbackActivity;
import com.synodex.nsdk.model.Menu;
import com.synodex.nsdk.recharge.ChargePanel;
import com.synodex.nsdk.recharge.MenuView;
import com.synodex.nsdk.task.GetMenuTask;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.testutil.SdkTestBase;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The floating icon of platform 101, its notice panel and the personal centre it opens. */
public class ControllerViewTest extends SdkTestBase {

	private Application app;

	@Before
	public void fresh() throws Exception {
		app = RuntimeEnvironment.getApplication();
		clear(ControllerView.class, "sInstance");
		clear(com.fy.simplesdk.SimpleSdk.class, "instance");
		clear(com.fy.simplesdk.GetDataImpl.class, "instance");
		clear(ApiClient.class, "instance");
		com.fy.simplesdk.Logger.setDebug(true); // the demo logs its init result
	}

	/** The demo once its init (platform 101 from the server) is done: the next resume shows the icon. */
	private static ActivityController<MainActivity> demo() {
		ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
		// Init runs asynchronously and the log line "init state :1" marks its end, which is why
		// debug logging is turned on; the pause and resume after it are what show the icon.
		waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> "init state :1".equals(l.msg)));
		return demo.pause().resume();
	}

	static void clear(Class<?> c, String name) throws Exception {
		// Sets a static field to null; getDeclaredField finds only fields declared on that class
		// itself.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	static View content(android.app.Activity a) {
		// The first child of android.R.id.content is the view the activity set, which the centre
		// replaces as the user moves between menu and pages.
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private ControllerView showIcon() {
		ActivityController<MainActivity> demo = demo();
		ControllerView icon = ControllerView.getInstance(demo.get());
		// Idling the main looper runs the posted work that attaches the icon's window.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(icon.window.isAttachedToWindow());
		return icon;
	}

	@Test
	public void demoLifecycleShowsHidesAndRemovesTheIcon() {
		ActivityController<MainActivity> demo = demo();
		ControllerView icon = ControllerView.getInstance(demo.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(icon.window.isAttachedToWindow());
		assertEquals(View.VISIBLE, icon.window.getVisibility());
		// polling for game notices is scheduled with the icon
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		// Pausing hides the window with GONE and resuming shows it again; only destroy, followed
		// by an idle looper, detaches it.
		demo.pause();
		assertEquals(View.GONE, icon.window.getVisibility());
		demo.resume();
		assertEquals(View.VISIBLE, icon.window.getVisibility());

		demo.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(icon.window.isAttachedToWindow());
	}

	private PersonalcenterActivity openCentre() {
		ControllerView icon = showIcon();
		icon.tabButton.performClick();
		// Robolectric does not run started activities, so the intent the icon's tab started is
		// taken from the application and built by hand.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PersonalcenterActivity.class.getName(), started.getComponent().getClassName());
		PersonalcenterActivity centre = Robolectric.buildActivity(PersonalcenterActivity.class, started).setup().get();
		// The menu comes from the server asynchronously, so content is some other view until it
		// arrives.
		waitFor(() -> content(centre) instanceof MenuView);
		return centre;
	}

	/**
	 * Type 0 entries match on type alone, taking the first; type 1 entries must also match the id;
	 * no match fails the test.
	 */
	private static int position(MenuView menu, int type, int id) {
		for (int i = 0; i < menu.menuList.getAdapter().getCount(); i++) {
			Menu m = (Menu) menu.menuList.getAdapter().getItem(i);
			if (m.type == type && (type == 0 || m.id == id)) {
				return i;
			}
		}
		throw new AssertionError("no menu entry " + id);
	}

	@Test
	public void tapOpensPersonalCentreWithServerMenuAndNativeEntries() {
		PersonalcenterActivity centre = openCentre();
		MenuView menu = (MenuView) content(centre);
		// Every server menu entry is listed, and the menu request, type 25, was sent once.
		assertEquals(server.menus.size(), menu.menuList.getAdapter().getCount());
		assertEquals(1, server.requests(25).size());

		// Each pair is a menu id and the index in screens of the activity its click must start.
		int[][] entries = {{25, 0}, {29, 1}, {31, 2}, {27, 3}};
		Class<?>[] screens = {AccountsSecurityActivity.class, NoticeActivity.class, SuggestionFeedbackActivity.class,
				ServiceSystemActivity.class};
		for (int[] e : entries) {
			int pos = position(menu, 1, e[0]);
			// A null view is passed because only the list's item listener and position matter.
			menu.menuList.performItemClick(null, pos, pos);
			assertEquals(screens[e[1]].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}

		// the forum entry (33) shows its page in the centre, and Back returns to the menu
		int forum = position(menu, 1, 33);
		menu.menuList.performItemClick(null, forum, forum);
		assertEquals("http://sdk.example/p/menu33", shadowOf((WebView) content(centre)).getLastLoadedUrl());
		// onKeyDown is called directly with Back; the centre answers by putting the menu back
		// rather than finishing.
		centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(content(centre) instanceof MenuView);

		// the close control (10001) leaves the centre
		centre.findViewById(10001).performClick();
		assertTrue(centre.isFinishing());
	}

	@Test
	public void webEntryOpensItsPageWithTheEncryptedData() throws Exception {
		// Logging in first puts the account into the page's encrypted data.
		ApiClient.getInstance(app).loginWithPassword("tester01", "secret1");
		PersonalcenterActivity centre = openCentre();
		MenuView menu = (MenuView) content(centre);
		int pos = position(menu, 0, 0);
		menu.menuList.performItemClick(null, pos, pos);

		ChargePanel panel = (ChargePanel) content(centre);
		// The URL carries a=2 and a data parameter; Encrypt2.decode with "2" as its second
		// argument turns data into JSON whose b.b is the account.
		Uri url = Uri.parse(shadowOf(panel.webPage.webView).getLastLoadedUrl());
		assertEquals("/p/activity", url.getPath());
		assertEquals("2", url.getQueryParameter("a"));
		JSONObject data = new JSONObject(Encrypt2.decode(url.getQueryParameter("data"), "2"));
		assertEquals("tester01", data.getJSONObject("b").getString("b"));
		assertTrue(data.has("a"));
		// The page gets a DataEncryptor as its WebBridgeObject JavaScript interface.
		assertTrue(shadowOf(panel.webPage.webView).getJavascriptInterface("WebBridgeObject") instanceof DataEncryptor);

		// back (123) through an empty page history returns to the menu and frees the page
		centre.findViewById(123).performClick();
		assertTrue(content(centre) instanceof MenuView);
		assertFalse(centre.isFinishing());

		// a page left with the Back key leaves no history behind for the next page's back
		menu.menuList.performItemClick(null, pos, pos);
		centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(content(centre) instanceof MenuView);
		// Reopening the page after a Back-key exit and pressing 123 still lands on the menu in one
		// step, so no history was left.
		menu.menuList.performItemClick(null, pos, pos);
		centre.findViewById(123).performClick();
		assertTrue(content(centre) instanceof MenuView);
	}

	@Test
	public void menuWithoutAnswerShowsTheFailureAndCloses() {
		// Port 1 on the HTTP proxy makes the menu request fail; the old value is restored in
		// finally.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing answers there
		try {
			PersonalcenterActivity centre = Robolectric.buildActivity(PersonalcenterActivity.class).setup().get();
			// Without an answer the centre shows the network-failure toast and finishes itself.
			waitFor(centre::isFinishing);
			assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void menuAnswerWithoutEntriesShowsAnEmptyMenu() {
		PersonalcenterActivity centre = Robolectric.buildActivity(PersonalcenterActivity.class).setup().get();
		// GetMenuTask is subclassed so fetchMenu returns a fixed answer and no request is made.
		new GetMenuTask(centre, new NavigationController(centre)) {
			@Override
			protected String fetchMenu(Void... arg) {
				return "{\"r\":{\"a\":0}}"; // success, no menu array
			}
		}.execute();
		// A success answer without a menu array still shows a MenuView, with zero entries.
		waitFor(() -> content(centre) instanceof MenuView && ((MenuView) content(centre)).menuList.getAdapter().getCount() == 0);
	}

	private void poll() {
		// Uses the polling service intent started with the icon if there is one, else a plain one,
		// and drives only create and one startCommand.
		Intent service = shadowOf(app).getNextStartedService();
		if (service == null) {
			service = new Intent(app, PollingService.class);
		}
		Robolectric.buildService(PollingService.class, service).create().startCommand(0, 1);
		// AsyncTasks run one after another: once this one is done, the notice task is too
		AtomicBoolean done = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}

			protected void onPostExecute(Void v) {
				done.set(true);
			}
		}.execute();
		waitFor(done::get);
	}

	/**
	 * Like find in the personal-centre tests but by text only, not hint, and answers whether any
	 * view in the tree shows it.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void newGameNoticeShowsInPanelAndOnceClosedNotAgain() throws Exception {
		ControllerView icon = showIcon();
		poll();
		// The first poll sends a type 22 request whose "m" object has "c" equal to 2.
		assertEquals(2, server.requests(22).get(0).getJSONObject("m").getInt("c"));
		assertTrue(icon.panel.isShowing());
		assertTrue(shows(icon.panel, "游戏公告") && shows(icon.panel, "今晚八点维护"));
		// Showing the panel expands the icon's window, and closing it with control 10001 collapses
		// the window.
		assertTrue(icon.window.isExpanded());

		icon.panel.findViewById(10001).performClick();
		assertFalse(icon.panel.isShowing());
		assertFalse(icon.window.isExpanded());
		// A poll with no new notice leaves the closed panel closed, so a closed notice is not
		// shown again.
		poll();
		assertFalse(icon.panel.isShowing());

		// A newly added notice reopens the panel on the next poll.
		server.addNotice("新版本", "今晚维护", 2);
		poll();
		assertTrue(icon.panel.isShowing() && shows(icon.panel, "新版本"));
	}
}
