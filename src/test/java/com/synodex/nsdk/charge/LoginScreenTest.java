/*
 * Drives the SDK's login screen end to end. Each test resets the SDK singletons and the static
 * login state, then seeds accounts on the server or on the device. It calls doInit and doLogin
 * through the public SimpleSdk facade and builds the LoginActivity from the intent the SDK
 * started, because Robolectric only records started activities and never launches them. Tests act
 * through view ids and the activity's controller, then check what the listener received, the
 * requests the server counted per number, and what the device stored.
 */
package com.synodex.nsdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.fy.simplesdk.GetDataImpl;
import com.fy.simplesdk.InitInfo;
import com.fy.simplesdk.LoginInfo;
import com.fy.simplesdk.PayInfo;
import com.fy.simplesdk.SimpleSdk;
import com.fy.simplesdk.SimpleSdkListener;
import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.activity.BindMobilePhoneActivity;
import com.synodex.nsdk.activity.LoginActivity;
import com.synodex.nsdk.dialog.NoticeDialog;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.recharge.BindAccountView;
import com.synodex.nsdk.recharge.RegisterView;
import com.synodex.nsdk.recharge.UserInfoView;
import com.synodex.nsdk.util.AccountStore;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.standin.SdkApi;
import com.synodex.testutil.SdkTestBase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The SDK login screen on platform 101, started by SimpleSdk.doLogin, against the stand-in server. */
public class LoginScreenTest extends SdkTestBase {

	/**
	 * Every LoginInfo passed to onLoginState, in arrival order; the list is fresh per test because
	 * JUnit creates a new instance for each test.
	 */
	private final List<LoginInfo> results = new ArrayList<LoginInfo>();
	private LoginActivity activity;
	private LoginController controller;

	@Before
	public void init() throws Exception {
		// Clears the static instance field of each singleton so state from an earlier test cannot
		// leak in; getDeclaredField throws if a class has no field named exactly instance.
		for (Class<?> c : new Class<?>[] {SimpleSdk.class, GetDataImpl.class, ApiClient.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// These statics are cleared for the same reason, so each test starts without a session or
		// a logged-in flag.
		SynodexAppService.session = null;
		SynodexAppService.loggedIn = false;
	}

	/** doInit then doLogin, and opens the started login screen as the device does. */
	private void open() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts at -9 so the wait below can only end once onInitState has stored 1; doLogin is
		// called only after that.
		final int[] init = {-9};
		SimpleSdkListener listener = new SimpleSdkListener() {
			public void onPayState(PayInfo p) {}
			public void onLoginState(LoginInfo l) { results.add(l); }
			public void onInitState(int code, String msg) { init[0] = code; }
			public void onExitState(int code, String msg) {}
			public void onSwitchLoginState(LoginInfo l) {}
			public void onAccountInvalid(LoginInfo l) {}
		};
		InitInfo info = new InitInfo();
		info.setDebug(true);
		SimpleSdk.getInstance().doInit(game, info, listener);
		waitFor(() -> init[0] == 1);
		SimpleSdk.getInstance().doLogin(game, new LoginInfo(), listener);
		// The started intent is read from the application's shadow and then built into a real
		// activity, where setup runs create, start and resume with the intent's extras.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// controller is a private field read by reflection; later steps reach its views, popup and
		// timer directly.
		controller = ReflectionHelpers.getField(activity, "controller");
	}

	/** A registered account on the server, optionally with a bound phone. */
	private void register(String name, String password, String phone) {
		SdkApi.Account a = new SdkApi.Account();
		// Ids follow the map size: the first registered account gets 20000, the second 20001.
		a.userId = 20000 + server.accounts.size();
		a.account = name;
		// Stored encoded with AppInfoUtil.encode, the same form the password-reset test later
		// compares the server's password against.
		a.password = AppInfoUtil.encode(password);
		a.bindMobile = phone;
		server.accounts.put(name, a);
	}

	/** An account saved on the device by an earlier login. */
	private void save(String name, String password) {
		Session2 s = new Session2();
		s.userAccount = name;
		s.password = password;
		// Writes through the SDK's own AccountStore, so the login screen finds the account as if
		// an earlier login had saved it.
		AccountStore.getInstance(RuntimeEnvironment.getApplication()).save(s);
	}

	/** Restart with a saved account whose login notice is new: the notice shows above the filled login page. */
	private void openLoginPage() {
		register("player01", "secret01", "");
		save("player01", "secret01");
		open();
		// The notice dialog must appear because the saved account's notice is new, and the login
		// panel must already be shown behind it.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
		assertTrue(controller.loginView.loginPanel.isShown());
	}

	private void click(int id) {
		// Looks the id up only in the activity's own window; a missing id throws
		// NullPointerException instead of failing an assertion.
		activity.getWindow().getDecorView().findViewById(id).performClick();
	}

	/**
	 * Pre-order walk that includes v itself, so index 0 is the first match in layout order; the
	 * tests rely on that order when they pick get(0) or get(1).
	 */
	private static <T extends View> List<T> all(View v, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) v).getChildAt(i), type));
		}
		return found;
	}

	private LoginInfo lastResult() {
		// Throws IndexOutOfBoundsException while results is empty, so callers wait for a report
		// first.
		return results.get(results.size() - 1);
	}

	@Test
	public void firstRunLogsInNewGuest() {
		open();
		// With nothing registered or saved, opening the screen alone must create a guest and log
		// it in without any click.
		waitFor(() -> !results.isEmpty());
		assertEquals(1, server.requests(3).size());
		SdkApi.Account guest = server.accounts.values().iterator().next();
		// The only server account is the new guest, marked by accountType 1.
		assertEquals(1, guest.accountType);
		assertEquals(0, lastResult().getResultCode());
		assertEquals(guest.account, lastResult().getUserId());
		// A successful login closes the screen, and the guest becomes the first account saved on
		// the device.
		assertTrue(activity.isFinishing());
		assertEquals(guest.account, AccountStore.getInstance(activity).getAccounts().get(0).userAccount);
	}

	@Test
	public void passwordLoginAndWrongPassword() {
		openLoginPage();
		controller.loginView.setPassword("wrong001");
		// The failure arrives as result code 2 together with a toast, and the screen stays open so
		// the user can try again.
		click(101);
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, lastResult().getResultCode());
		assertTrue(!activity.isFinishing());
		controller.loginView.setPassword("secret01");
		click(101);
		waitFor(() -> lastResult().getResultCode() == 0);
		assertEquals("player01", lastResult().getUserId());
		// Both attempts, the wrong one and the right one, count as requests numbered 5.
		assertEquals(2, server.requests(5).size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyAccountOrPasswordRefusedBeforeRequest() {
		openLoginPage();
		controller.loginView.setAccount("");
		click(101);
		// The toast is checked without waiting because the empty-field check runs synchronously
		// inside the click.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		controller.loginView.setAccount("player01");
		controller.loginView.setPassword("");
		click(101);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Runs everything queued on the main looper, so any request the clicks had posted would
		// reach the server before the count of zero is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.requests(5).size());
	}

	@Test
	public void registeringNeedsTheAgreementBox() {
		openLoginPage();
		// 104 switches to the register page.
		click(104);
		RegisterView page = controller.registerView;
		assertTrue(page.isShown());
		// The first EditText under the page is its account field; the password field is reached
		// through its own field.
		all(page, EditText.class).get(0).setText("newbie01");
		page.passwordEdit.setText("newpass01");
		// Without the box ticked, 121 must stop before any request numbered 4 is sent.
		click(121);
		assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.requests(4).size());
		// Index 1 because the page holds another CheckBox earlier in layout order; the text check
		// guards against picking the wrong one.
		CheckBox agreement = all(page, CheckBox.class).get(1);
		assertEquals("我已阅读并同意", agreement.getText().toString());
		click(120);
		// 120 opens the agreement in a dialog, whose first WebView must have loaded the service
		// page.
		WebView page120 = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).get(0);
		assertEquals("http://sdk.example/service.html", shadowOf(page120).getLastLoadedUrl());
		agreement.performClick();
		click(121);
		waitFor(() -> lastResult().getResultCode() == 0);
		assertEquals("newbie01", lastResult().getUserId());
		// A registered account is stored with accountType 0, unlike the guest's 1.
		assertEquals(0, server.accounts.get("newbie01").accountType);
	}

	@Test
	public void restartWithSavedAccountLogsInSilentlyAfterTheNotice() {
		openLoginPage();
		assertEquals("欢迎来到游戏", SynodexAppService.loginNotice.content);
		// Finishing the screen and clearing only session makes the second open start from the
		// saved account, while loginNotice still holds the notice already seen.
		activity.finish();
		SynodexAppService.session = null;
		open();
		// A set retryTimer with the login panel hidden means the screen took the silent path.
		waitFor(() -> controller.retryTimer != null);
		assertTrue(!controller.loginView.loginPanel.isShown());
		// Advances the main looper's clock by three seconds so the delayed silent login runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> !results.isEmpty() && lastResult().getResultCode() == 0);
		assertEquals("player01", lastResult().getUserId());
		// Request 22 was sent by both openings, request 5 only by the silent login, since the
		// first opening never logged in.
		assertEquals(2, server.requests(22).size());
		assertEquals(1, server.requests(5).size());
	}

	@Test
	public void savedAccountListFillsTheFields() {
		register("player02", "secret02", "");
		save("player02", "secret02");
		openLoginPage();
		// 105 opens the saved-account popup. player02 was saved before player01, so finding
		// player02 at position 1 means the latest save is listed first.
		click(105);
		ListView list = (ListView) controller.accountPopup.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("player02", controller.loginView.getAccount());
		assertEquals("secret02", controller.loginView.getPassword());
		// Picking an item fills both fields and closes the popup.
		assertTrue(!controller.accountPopup.isShowing());
	}

	@Test
	public void forgotPasswordResetsThroughThePhone() throws Exception {
		openLoginPage();
		// With a phone bound on the server, 102 leads to the bind page rather than to the user
		// info page that an account without a phone gets.
		server.accounts.get("player01").bindMobile = "13800000000";
		click(102);
		waitFor(() -> controller.bindView != null && controller.bindView.isShown());
		BindAccountView page = controller.bindView;
		click(30001);
		waitFor(() -> server.codes.containsKey("13800000000") && controller.captchaInfo != null);
		// 30001 asks for a code; the server keeps the code it sent for each phone number, and
		// request 9 must carry 3 in d.e.
		assertEquals(3, server.requests(9).get(0).getJSONObject("d").optInt("e"));
		page.verifyCodeEdit.setText(server.codes.get("13800000000"));
		page.passwordEdit.setText("fresh001");
		click(30002);
		waitFor(() -> !results.isEmpty() && lastResult().getResultCode() == 0);
		assertEquals("player01", lastResult().getUserId());
		// The reset also logs the user in, and the server now holds the new password in encoded
		// form.
		assertEquals(AppInfoUtil.encode("fresh001"), server.accounts.get("player01").password);
	}

	@Test
	public void phoneBindingScreenOpensWhenTheServerAsks() throws Exception {
		// Makes the server ask for phone binding on the guest login that follows.
		server.askBindPhone = true;
		open();
		waitFor(() -> !results.isEmpty());
		// This screen is started from the login activity, so its intent is found in that
		// activity's shadow, carrying type 3.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BindMobilePhoneActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("type", 0));
		BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class, intent).setup().get();
		List<EditText> edits = all(bind.getWindow().getDecorView(), EditText.class);
		edits.get(0).setText("13900000000");
		// 102 sends a code to the number in the first field; 103 then submits that number with the
		// code from the second field.
		bind.findViewById(102).performClick();
		waitFor(() -> server.codes.containsKey("13900000000"));
		edits.get(1).setText(server.codes.get("13900000000"));
		bind.findViewById(103).performClick();
		waitFor(bind::isFinishing);
		// The number is bound to the guest that just logged in, and request 7 carried it as d.a.
		assertEquals("13900000000", server.accounts.get(lastResult().getUserId()).bindMobile);
		assertEquals("13900000000", server.requests(7).get(0).getJSONObject("d").getString("a"));
	}

	@Test
	public void accountWithoutPhoneGetsItsInfoPageAndBackReturns() {
		openLoginPage();
		click(102);
		// Without a bound phone, 102 leads to the user info page, which is found once view 20001
		// exists; request 20 carries the account name as b.b.
		waitFor(() -> activity.findViewById(20001) != null);
		assertTrue(all(activity.getWindow().getDecorView(), UserInfoView.class).get(0).isShown());
		assertEquals("player01", server.requests(20).get(0).optJSONObject("b").optString("b"));
		// 20001 goes back to the login page without any login being reported.
		click(20001);
		assertTrue(controller.loginView.isShown());
		assertTrue(results.isEmpty());
	}

	@Test
	public void autoLoginReportsToTheListenerGivenAtItsStart() {
		// Auto login reports through the com.synodex.nsdk LoginInfo with public fields, not the
		// facade's class, and runs without any screen.
		final List<com.synodex.nsdk.LoginInfo> auto = new ArrayList<com.synodex.nsdk.LoginInfo>();
		LoginController.checkAndLogin(RuntimeEnvironment.getApplication(), auto::add);
		// Clearing the static listener right after the call checks that the result still reaches
		// the listener captured when checkAndLogin started.
		LoginController.loginListener = null; // what a login screen opened meanwhile does
		waitFor(() -> !auto.isEmpty());
		assertEquals(0, auto.get(0).resultCode);
		// With no saved account, auto login creates a guest through one request 3 and reports that
		// guest's account as userId.
		assertEquals(1, server.requests(3).size());
		assertEquals(SynodexAppService.session.userAccount, auto.get(0).userId);
	}
}
