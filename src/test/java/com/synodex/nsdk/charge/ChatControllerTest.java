/*
 * Exercises ServiceSystemActivity's ChatController against the ChatServer socket peer and the SDK
 * test server: connecting, authenticating with the session, sending and receiving text, history,
 * closing, retries after failures, and how NetConnection and the shared selector move bytes. setUp
 * logs in so SynodexAppService.session carries the sign the chat token is made from, and empties
 * ChatServer.received, which tests read to see the packets the controller sent. Every screen
 * opened is kept in opened so tearDown can take down what is left, drop the server's connections
 * and wait until no thread runs NetSelector.run before the static session state is reset. Most
 * work happens on selector and heartbeat threads, so checks wait through waitFor or inspect thread
 * stacks instead of reading results right after a call.
 */
package com.synodex.nsdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.activity.ServiceSystemActivity;
import com.synodex.nsdk.model.ItemInfo;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.net.NetConnection;
import com.synodex.nsdk.net.NetSelector;
import com.synodex.nsdk.net.packet.AuthRequest;
import com.synodex.nsdk.net.packet.InitRequest;
import com.synodex.nsdk.net.packet.TextMessage;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.FileUtil;
import com.synodex.standin.ChatServer;
import com.synodex.testutil.SdkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The customer-service chat against the stand-in IM address and chat servers. */
public class ChatControllerTest extends SdkTestBase {
	/**
	 * Controllers of every screen a test opened, in opening order; tests use index 0 for the first
	 * screen, and tearDown destroys those not yet destroyed.
	 */
	private final List<ActivityController<ServiceSystemActivity>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		// External storage is reported mounted for every test, unless a test changes it itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ChatServer.received is filled from server threads, so it is cleared under its own lock.
		synchronized (ChatServer.received) {
			ChatServer.received.clear();
		}
		// signed in through the server, whose session sign makes the chat token
		ApiClient.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).loginWithPassword("player01", "pass123");
	}

	@After
	public void tearDown() {
		// Only screens not yet destroyed are taken down, so tests that already destroyed a screen
		// themselves are left alone.
		for (ActivityController<ServiceSystemActivity> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		ChatServer.dropConnections();
		// the shared selector's 500 ms poll ends before the next test connects, as between two visits
		waitFor(() -> !selectorPolling());
		// Restores the heartbeat timeout that one test raises to 20.
		ChatServer.heartbeatTimeout = 5;
		// The session, login flag and base data are static, so they are reset here for the next
		// test's fresh login.
		SynodexAppService.session = null;
		SynodexAppService.loggedIn = false;
		SynodexAppService.baseData = null;
	}

	private ChatController open() {
		ActivityController<ServiceSystemActivity> c = Robolectric.buildActivity(ServiceSystemActivity.class).setup();
		opened.add(c);
		// The controller is a field of the activity that the test reads by reflection.
		return ReflectionHelpers.getField(c.get(), "controller");
	}

	private ChatController openAuthenticated() {
		// Counting InitRequests before opening ties the wait to this screen's own request even
		// when earlier screens sent some; authState 1 is the accepted state, which the refused
		// case never reaches.
		int before = ChatServer.received(InitRequest.class).size();
		ChatController chat = open();
		waitFor(() -> ChatServer.received(InitRequest.class).size() > before && chat.authState == 1);
		return chat;
	}

	private void send(ChatController chat, String text) {
		// Control 35 is clicked before the text is set and control 31 after it; sending goes
		// through the same clicks a user makes.
		chat.chatView.findViewById(35).performClick();
		chat.chatView.inputEdit.setText(text);
		chat.chatView.findViewById(31).performClick();
	}

	private static String row(ChatController chat, int i) {
		// Rows are built from the view's message list; the id is 1 for the user's own text and 0
		// for the desk's reply, as the assertions below show.
		ItemInfo item = (ItemInfo) chat.chatView.messages.get(i);
		return item.getId() + ":" + item.getTitle() + ":" + item.getSubtitle();
	}

	@Test
	public void openingConnectsAndAuthenticatesWithTheSession() {
		ChatController chat = openAuthenticated();
		InitRequest init = ChatServer.received(InitRequest.class).get(0);
		Session2 session = SynodexAppService.session;
		assertEquals(session.userId, init.userId);
		assertEquals(session.userAccount, init.userName);
		assertFalse(init.userToken.isEmpty());
		// The first InitRequest of a visit carries authState -1; the one sent after
		// re-authentication carries 1.
		assertEquals(-1, init.authState);
		assertTrue(chat.connection.isConnected());
		// The IM address is requested from the SDK server exactly once for this opening.
		assertEquals(server.requests(com.synodex.standin.SdkServer.IM_ADDRESS).size(), 1);
		assertTrue(com.synodex.nsdk.util.PreferenceUtils.getString(chat.activity, "fy", "cmgecustomes").startsWith("kf"));
	}

	@Test
	public void sentTextIsShownWithTheDesksReply() {
		ChatController chat = openAuthenticated();
		send(chat, "充值没到账");
		// Two rows are expected: the sent text, then the reply that quotes it.
		waitFor(() -> chat.chatView.adapter.getCount() == 2);
		String me = SynodexAppService.session.userAccount;
		assertEquals("1:" + me + ":充值没到账", row(chat, 0));
		assertTrue(row(chat, 1), row(chat, 1).startsWith("0:客服:") && row(chat, 1).contains("“充值没到账”"));
		TextMessage sent = ChatServer.received(TextMessage.class).get(0);
		assertEquals(me, sent.userName);
		// The input field is emptied once the text is sent.
		assertEquals("", chat.chatView.inputEdit.getText().toString());
	}

	@Test
	public void emptyLongOrFilteredTextIsRefused() {
		// Base data is requested before the screen opens, as the filtered-text case expects.
		ApiClient.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).requestBaseData();
		ChatController chat = openAuthenticated();
		// new String(new char[121]).replace('\0', '话') builds 121 copies of one character, one
		// over the limit; the 120-character text sent after the loop is accepted and arrives with
		// length 120.
		String[][] cases = { { "   ", "请输入内容" },
				{ new String(new char[121]).replace('\0', '话'), "发送内容的字数在120个字之内...." },
				{ "有人卖外挂吗", "发送内容的包含敏感字眼,请修改后重新发送" } };
		for (String[] c : cases) {
			send(chat, c[0]);
			// Refusals happen before any sending, so the toast can be checked at once without
			// waiting.
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		send(chat, new String(new char[120]).replace('\0', '话'));
		waitFor(() -> ChatServer.received(TextMessage.class).size() == 1);
		assertEquals(120, ChatServer.received(TextMessage.class).get(0).content.length());
	}

	@Test
	public void historyIsThereOnReopening() {
		ChatController chat = openAuthenticated();
		send(chat, "第一条");
		waitFor(() -> chat.chatView.adapter.getCount() == 2);
		send(chat, "第二条");
		waitFor(() -> chat.chatView.adapter.getCount() == 4);
		// The first screen is destroyed before reopening, so the second one's four rows can only
		// come from the stored history.
		opened.get(0).pause().stop().destroy();
		ChatController again = openAuthenticated();
		// History keeps order: each text followed by the reply that quotes it, so rows 0 and 2 are
		// the texts and row 3 the second reply.
		assertEquals(4, again.chatView.messages.size());
		assertTrue(row(again, 0).endsWith(":第一条"));
		assertTrue(row(again, 2).endsWith(":第二条"));
		assertTrue(row(again, 3).contains("“第二条”"));
	}

	@Test
	public void closingSendsAuthRequestAndClosesTheSocket() {
		ChatController chat = openAuthenticated();
		NetConnection connection = chat.connection;
		// Control 15 finishes the activity; the AuthRequest is waited for after destroy, and the
		// connection must then be closed.
		chat.chatView.findViewById(15).performClick();
		assertTrue(chat.activity.isFinishing());
		opened.get(0).pause().stop().destroy();
		waitFor(() -> ChatServer.received(AuthRequest.class).size() == 1);
		assertEquals(SynodexAppService.session.userAccount, ChatServer.received(AuthRequest.class).get(0).userName);
		assertFalse(connection.isConnected());
	}

	@Test
	public void refusedAuthenticationClosesTheSocket() {
		// A sign the server did not issue makes it refuse the InitRequest; the controller closes
		// the socket, shows the connection-failure status and stays at authState -1.
		SynodexAppService.session.sign = "not-issued";
		ChatController chat = open();
		waitFor(() -> !ChatServer.received(InitRequest.class).isEmpty() && !chat.connection.isConnected());
		assertEquals("无法连接到服务器，请稍后重试...", chat.chatView.statusText.getText().toString());
		assertEquals(-1, chat.authState);
	}

	/** Without storage or a volume table (vold.fstab), the history files' set-up (run when FileUtil loads) still returns. */
	@Test
	public void historyFilesSetUpWithoutStorageOrVolumes() {
		// With storage unmounted, FileUtil.initDirectories is called directly; the test passes if
		// it returns without throwing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		FileUtil.initDirectories();
	}

	@Test
	public void firstRunGuideIsHiddenAfterTenSeconds() {
		ChatController chat = open();
		View guide = chat.chatView.guideView;
		// Idling the main looper ten seconds runs the delayed work that sets the guide to GONE.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, guide.getVisibility());
	}

	/** The network is down when the screen opens: the alarm tick retries once it is back. */
	@Test
	public void failedFirstConnectIsRetriedByTheAlarm() {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back; a null active network makes the
		// controller show the no-network status instead of connecting.
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ChatController chat = open();
		TextView status = chat.chatView.statusText;
		assertEquals("网络连接不可用，稍后重试...", status.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(info);
		// Only after the network is restored does the tick connect, and exactly one InitRequest is
		// sent, so the failed open sent none.
		fireAlarm(chat);
		waitFor(() -> chat.authState == 1);
		assertEquals(1, ChatServer.received(InitRequest.class).size());
	}

	/** A connection lost after authentication is re-authenticated, with one heartbeat thread left. */
	@Test
	public void lostConnectionIsReauthenticatedWithOneHeartbeat() throws InterruptedException {
		// Left at 5, the first heartbeat thread could end before the reconnect starts a new one,
		// and the single-thread check below would prove nothing.
		ChatServer.heartbeatTimeout = 20; // the first heartbeat thread is still waiting when the new one starts
		ChatController chat = openAuthenticated();
		// Keeps the first heartbeat thread so the wait below can tell when the field holds a new
		// one.
		Thread first = ReflectionHelpers.getField(chat, "heartbeatThread");
		ChatServer.dropConnections();
		waitFor(() -> !chat.connection.isConnected());
		opened.get(0).pause().resume();
		// the alarm ticks seconds later, once the selector's 500 ms poll has seen the drop
		Thread.sleep(1500);
		fireAlarm(chat);
		waitFor(() -> ReflectionHelpers.getField(chat, "heartbeatThread") != first && chat.connection.isConnected());
		// The second InitRequest, sent on reconnecting, carries authState 1.
		assertEquals(1, ChatServer.received(InitRequest.class).get(1).authState);
		// The old heartbeat thread must stop, leaving exactly one live thread for this controller.
		waitFor(() -> heartbeatThreads(chat) == 1);
	}

	/** Packets sent while the server reads nothing and the socket buffers fill up arrive whole once it reads. */
	@Test
	public void packetsSentWhileTheSendBufferIsFullArriveWhole() throws Exception {
		// A plain loopback server socket that the test reads itself, so nothing is read until the
		// sender has filled the socket buffers.
		java.net.ServerSocket peer = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		NetConnection connection = new NetConnection(org.robolectric.RuntimeEnvironment.getApplication());
		assertTrue(connection.connect("127.0.0.1", peer.getLocalPort()));
		java.net.Socket s = peer.accept();
		// One packet holds a 30000-character text; 400 copies come to some 12 MB.
		byte[] packet = new TextMessage("player01", new String(new char[30000]).replace('\0', 'a')).toBytes();
		Thread sender = new Thread(() -> {
			for (int i = 0; i < 400; i++) { // some 12 MB, more than the socket buffers hold
				connection.send(packet);
			}
		});
		sender.start();
		// The pause lets the sender fill the buffers and block before reading starts.
		Thread.sleep(1000);
		// A 10 s read timeout turns a lost or short packet into a failure instead of a hang.
		s.setSoTimeout(10000);
		java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
		byte[] got = new byte[packet.length];
		// readFully takes exactly one packet's length each time, so any byte lost, repeated or out
		// of order shows up as a mismatch.
		for (int i = 0; i < 400; i++) {
			in.readFully(got);
			org.junit.Assert.assertArrayEquals(packet, got);
		}
		sender.join();
		connection.close();
		s.close();
		peer.close();
	}

	/** A reply whose length field is over 32764 is read whole and the connection stays open. */
	@Test
	public void replyOfMoreThan32764BytesIsShown() throws Exception {
		ChatController chat = openAuthenticated();
		String text = new String(new char[33000]).replace('\0', 'a');
		// 33000 characters push the reply's length field over 32764; the packet is written
		// straight to the connection, not through the chat view.
		assertTrue(chat.connection.send(new TextMessage(chat.userName, text).toBytes()));
		// the reader takes 1024 bytes a poll, so the 33 KB reply needs some 17 s
		Thread.sleep(10000);
		// The view holds only the reply, since the text itself was never added through the view.
		waitFor(() -> chat.chatView.adapter.getCount() == 1);
		assertTrue(row(chat, 0).contains("“" + text + "”"));
		// The oversized reply must not close the connection.
		assertTrue(chat.connection.isConnected());
	}

	/** A second chat screen's connection is polled while the first one's waits for data. */
	@Test
	public void secondScreenAuthenticatesWhileTheFirstIsIdle() throws InterruptedException {
		ChatController first = openAuthenticated();
		// The first screen has had a heartbeat reply, so the selector is waiting on its
		// connection; openAuthenticated returning for the second screen is the whole check.
		waitFor(() -> first.heartbeatReceived);
		Thread.sleep(1000); // the shared selector now waits in select for the first connection
		openAuthenticated();
	}

	/** Replies waiting on two chat connections in the same poll are all read. */
	@Test
	public void repliesOnTwoConnectionsAtOnceAreAllShown() {
		ChatController first = openAuthenticated();
		ChatController second = openAuthenticated();
		String text = new String(new char[120]).replace('\0', '话');
		// The second screen ends with five rows: its own text plus four replies, three for the
		// first connection and one for its own.
		for (int i = 0; i < 3; i++) {
			send(first, text); // replies of more than the 1024 bytes the reader takes in one poll
		}
		send(second, "第二个窗口");
		// each screen shows the replies of both connections
		waitFor(() -> second.chatView.adapter.getCount() == 5);
	}

	private static void fireAlarm(ChatController chat) {
		// Sends the alarm action with this controller's packageName as an ordinary broadcast, so
		// the test decides when the tick happens.
		Intent tick = new Intent("com.synodex.sdk.im.alarm").putExtra("packageName", chat.packageName);
		chat.activity.sendBroadcast(tick);
	}

	private static boolean selectorPolling() {
		// Scans every live thread's stack for a NetSelector.run frame; true while any thread is
		// still inside the selector loop.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(NetSelector.class.getName()) && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	private static int heartbeatThreads(ChatController chat) {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Counts only live HeartbeatThreads whose controller field is this controller, so
			// threads of other screens and finished ones are ignored.
			if (t instanceof HeartbeatThread && ((HeartbeatThread) t).controller == chat && t.isAlive()) {
				n++;
			}
		}
		return n;
	}
}
