/*
 * Drives the SDK's pay screen end to end. start runs doInit and doPay through the SimpleSdk facade
 * with a fixed role, server and callback info, then builds the ChargeActivity from the started
 * intent; open also waits until the channel list is on screen. Tests pick a channel by paymentId
 * and press the pay or card button. They then read the order and upload requests the server
 * recorded, close the result dialog and check the single PayInfo the game's listener got. Prices
 * are in fen, so 600 shows as 6.00.
 */
package com.synodex.nsdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fy.simplesdk.GetDataImpl;
import com.fy.simplesdk.InitInfo;
import com.fy.simplesdk.LoginInfo;
import com.fy.simplesdk.PayInfo;
import com.fy.simplesdk.SimpleSdk;
import com.fy.simplesdk.SimpleSdkListener;
import com.synodex.nsdk.activity.ChargeActivity;
import com.synodex.nsdk.dialog.PayDialog;
import com.synodex.nsdk.dialog.PaymentOptionDialog;
import com.synodex.nsdk.model.PayChannel;
import com.synodex.testutil.SdkTestBase;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK pay screen on platform 101, opened by SimpleSdk.doPay, against the stand-in server and pay SDKs. */
public class PayScreenTest extends SdkTestBase {

	/**
	 * Exact dialog text for a failed payment; closeResult matches it character for character.
	 */
	private static final String FAILED = "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！";
	/**
	 * Every PayInfo passed to onPayState; finish requires exactly one.
	 */
	private final List<PayInfo> results = new ArrayList<PayInfo>();
	/**
	 * Kept as the controller so that finish can drive the rest of the lifecycle after the screen
	 * finishes.
	 */
	private ActivityController<ChargeActivity> screen;
	private ChargeActivity activity;

	@Before
	public void init() throws Exception {
		// Resets the facade and data singletons so each test's doInit starts fresh.
		for (Class<?> c : new Class<?>[] {SimpleSdk.class, GetDataImpl.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** doInit then doPay with the price (fen), and opens the started pay screen as the device does. */
	private void open(int price) {
		start(price);
		// The channel list appears only once the screen has loaded the server's channels; until
		// then find returns null.
		waitFor(() -> find(content(), ListView.class::isInstance) != null);
	}

	/**
	 * Kept apart from open for tests whose screen closes before any list appears.
	 */
	private void start(int price) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts at -9 so the wait can only end once onInitState has stored 1.
		final int[] init = {-9};
		SimpleSdkListener listener = new SimpleSdkListener() {
			public void onPayState(PayInfo p) { results.add(p); }
			public void onLoginState(LoginInfo l) {}
			public void onInitState(int code, String msg) { init[0] = code; }
			public void onExitState(int code, String msg) {}
			public void onSwitchLoginState(LoginInfo l) {}
			public void onAccountInvalid(LoginInfo l) {}
		};
		InitInfo info = new InitInfo();
		info.setDebug(true);
		SimpleSdk.getInstance().doInit(game, info, listener);
		waitFor(() -> init[0] == 1);
		PayInfo pay = new PayInfo();
		pay.setRoleId("r1");
		pay.setServerId("s1");
		// cp42 is expected back as field f of the order.
		pay.setCallBackInfo("cp42");
		pay.setGoodsPrice(price);
		SimpleSdk.getInstance().doPay(game, pay, listener);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
		activity = screen.get();
	}

	private View content() {
		return activity.findViewById(android.R.id.content);
	}

	/**
	 * Depth-first search returning the first match in layout order, v itself included, or null
	 * when nothing matches.
	 */
	private static View find(View v, Predicate<View> p) {
		if (p.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), p);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private ListView channelList() {
		return (ListView) find(content(), ListView.class::isInstance);
	}

	/**
	 * Clicks the row whose PayChannel has this paymentId; a channel missing from the list fails
	 * the test with its id.
	 */
	private void choose(int paymentId) {
		ListView list = channelList();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((PayChannel) list.getAdapter().getItem(i)).paymentId == paymentId) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("channel " + paymentId + " not listed");
	}

	/** Waits for the result dialog, checks its text, closes it and lets the screen end; returns the game's result. */
	private PayInfo closeResult(String text) {
		// Waits until the newest dialog is a showing PayDialog with exactly this message, so an
		// earlier dialog or a different outcome keeps the wait going.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing()
				&& text.equals(((PayDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicking the first Button in the dialog closes it, which lets the screen finish.
		find(dialog.getWindow().getDecorView(), Button.class::isInstance).performClick();
		return finish();
	}

	private PayInfo finish() {
		waitFor(activity::isFinishing);
		// Runs pause, stop and destroy once the screen is finishing, then requires exactly one
		// report to the game.
		screen.pause().stop().destroy();
		assertEquals(1, results.size());
		return results.get(0);
	}

	private JSONObject order() throws Exception {
		// Waits for exactly one request 14 and returns its g object, the order's fields.
		waitFor(() -> server.requests(14).size() == 1);
		return server.requests(14).get(0).getJSONObject("g");
	}

	private JSONObject upload() throws Exception {
		waitFor(() -> server.requests(15).size() == 1);
		// Same for request 15, whose h object carries c: 1 for paid and 0 otherwise in these
		// tests.
		return server.requests(15).get(0).getJSONObject("h");
	}

	private static void pause(long ms) {
		// Lets at least ms milliseconds of real time pass through the base class's waitFor instead
		// of sleeping.
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void payScreenListsTheServersChannelsWithThePrice() {
		open(600);
		// A single request 13 loads the channels.
		assertEquals(1, server.requests(13).size());
		ListView list = channelList();
		int[] ids = new int[list.getAdapter().getCount()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((PayChannel) list.getAdapter().getItem(i)).paymentId;
		}
		// the single cards 23 and 24 are reached through the card form, not the list
		assertEquals("[13, 50, 15, 25]", java.util.Arrays.toString(ids));
		// View 1000 shows the price in yuan: 600 fen / 100 = 6.00.
		assertEquals("6.00", ((TextView) activity.findViewById(1000)).getText().toString());
	}

	@Test
	public void alipayAnswersUnpaidAndTheGameHearsNotPaid() throws Exception {
		open(600);
		// 30001 pays with the selected channel; with no choice made, that is 13, the first one
		// listed.
		activity.findViewById(30001).performClick();
		JSONObject g = order();
		assertEquals(13, g.getInt("e"));
		// The order carries the channel as e and the price in fen as d.
		assertEquals(600, g.getInt("d"));
		assertEquals("cp42", g.getString("f"));
		PayInfo result = closeResult(FAILED);
		// Unpaid is uploaded as c = 0 and reported to the game as result code 2.
		assertEquals(0, upload().getInt("c"));
		assertEquals(2, result.getResultCode());
	}

	@Test
	public void alipayToldToPayReportsPaidWithTheAmount() throws Exception {
		open(600);
		// Makes the next pay call answer paid.
		PayTask.payNext();
		activity.findViewById(30001).performClick();
		order();
		PayInfo result = closeResult("充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，祝您游戏愉快！");
		JSONObject h = upload();
		assertEquals(1, h.getInt("c"));
		// The upload's b names the order, which the server then marks with status 1.
		assertEquals(1, server.orders.get(h.getString("b")).status);
		assertEquals(0, result.getResultCode());
		assertEquals(600, result.getGoodsPrice());
	}

	@Test
	public void wechatAnswersCancelledAndTheGameHearsCancelled() throws Exception {
		open(600);
		choose(50);
		activity.findViewById(30001).performClick();
		assertEquals(50, order().getInt("e"));
		PayInfo result = closeResult("您已取消充值，如有疑问，请联系客服，祝您游戏愉快！");
		assertEquals(0, upload().getInt("c"));
		// Cancelled is reported as 1, apart from the 2 of a failure, while the upload still says
		// 0.
		assertEquals(1, result.getResultCode());
	}

	@Test
	public void unionPayAnswersCancelThroughTheActivityResult() throws Exception {
		open(600);
		choose(15);
		activity.findViewById(30001).performClick();
		// Kept only as the message shown if the tn check fails.
		String orderId = order().toString();
		// This channel starts an activity for result instead of answering in place, and its tn
		// extra must begin with the order id prefix.
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
		assertTrue(orderId, started.intent.getStringExtra("tn").startsWith("orderId=SD"));
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		// Builds the started activity and hands its result back to the pay screen, because
		// Robolectric delivers no activity result on its own.
		shadowOf(activity).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		PayInfo result = closeResult(FAILED);
		assertEquals(0, upload().getInt("c"));
		assertEquals(2, result.getResultCode());
	}

	@Test
	public void cardFormRefusesAnEmptyNumberAndReportsTheGatewaysRefusal() throws Exception {
		open(600);
		choose(25);
		// 30002 submits the card form; an empty number is refused with a toast before any order is
		// sent.
		activity.findViewById(30002).performClick();
		assertEquals("请输入充值卡号", ShadowToast.getTextOfLatestToast());
		// Waits over a second of real time so that a late order request would have been recorded.
		pause(1100);
		assertTrue(server.requests(14).isEmpty());

		((EditText) find(content(), v -> v instanceof EditText && "请输入充值卡帐号".equals(((EditText) v).getHint()))).setText("1234567890");
		((EditText) find(content(), v -> v instanceof EditText && "请输入充值卡密码".equals(((EditText) v).getHint()))).setText("9876543210");
		// The fields were found by their hints; with both filled, the same button now sends the
		// order.
		activity.findViewById(30002).performClick();
		JSONObject g = order();
		assertEquals(25, g.getInt("e"));
		assertEquals(600, g.getInt("d"));
		// The card number travels as h.
		assertEquals("1234567890", g.getString("h"));
		assertEquals(50, g.getInt("o"));
		PayInfo result = closeResult(FAILED);
		assertEquals(0, upload().getInt("c"));
		assertEquals(2, result.getResultCode());
	}

	@Test
	public void aRecycledCardTypeViewTakesTheColourOfItsNewType() {
		open(600);
		choose(25);
		android.widget.GridView grid = (android.widget.GridView) find(content(), android.widget.GridView.class::isInstance);
		// Waits until every card type has a laid-out child, so getChildAt(0) and getChildAt(1)
		// exist.
		waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// After type 0 is selected, the adapter rebinds the selected row's view as position 1 and
		// the other row's view as position 0.
		View other = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		// A reused view must take the grey of an unselected type, and the chosen position must get
		// green, whatever the view showed before.
		assertEquals(0xff999999, ((TextView) ((ViewGroup) other).getChildAt(0)).getCurrentTextColor());
		View chosen = grid.getAdapter().getView(0, grid.getChildAt(1), grid);
		assertEquals(0xff7cb600, ((TextView) ((ViewGroup) chosen).getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void leavingWithoutPayingReportsNotPaid() {
		open(600);
		// Back before paying ends the screen with result 2 and sends no order.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PayInfo result = finish();
		assertEquals(2, result.getResultCode());
		assertTrue(server.requests(14).isEmpty());
	}

	@Test
	public void withoutPriceTheAmountIsPickedFromTheChannelsList() throws Exception {
		open(0);
		// A price of 0 makes the screen offer amounts in a PaymentOptionDialog.
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof PaymentOptionDialog);
		ListView amounts = ((PaymentOptionDialog) picker).listView;
		assertEquals(4, amounts.getAdapter().getCount());
		// Position 1 is the amount 20 here, so the order asks for 20 × 100 = 2000 fen.
		amounts.performItemClick(null, 1, 1);
		assertEquals("20", ((TextView) activity.findViewById(1000)).getText().toString());
		// Lets over a second pass between choosing the amount and paying.
		pause(1100);
		activity.findViewById(30001).performClick();
		assertEquals(2000, order().getInt("d"));
	}

	@Test
	public void aRefusedOrderShowsTheServersMessageAndStays() throws Exception {
		open(600);
		// Removing the server's first channel after the list has loaded makes the server refuse
		// the order; its message is toasted, the screen stays open and nothing is uploaded.
		server.channels.remove(0);
		activity.findViewById(30001).performClick();
		order();
		waitFor(() -> "支付方式不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertTrue(server.requests(15).isEmpty());
	}

	@Test
	public void onlyHiddenChannelsCloseTheScreenAndReportNotPaid() {
		// Leaves only channels 23 and 24, which the list never shows. The screen closes on its own
		// with result 2, so start is used instead of open.
		server.channels.removeIf(c -> c.optInt("a") != 23 && c.optInt("a") != 24);
		start(600);
		assertEquals(2, finish().getResultCode());
	}

	@Test
	public void aHiddenChannelListedFirstIsNotTheOneOrdered() throws Exception {
		// Moves the server's fourth channel to the front; the default order must still use 13, the
		// first channel the list shows.
		server.channels.add(0, server.channels.remove(3));
		open(600);
		activity.findViewById(30001).performClick();
		assertEquals(13, order().getInt("e"));
	}
}
