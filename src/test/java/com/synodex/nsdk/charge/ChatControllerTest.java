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

/** Issue 9: the customer-service chat against the stand-in IM address and chat servers. */
public class ChatControllerTest extends SdkTestBase {
	private final List<ActivityController<ServiceSystemActivity>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		synchronized (ChatServer.received) {
			ChatServer.received.clear();
		}
		// signed in through the server, whose session sign makes the chat token
		ApiClient.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).loginWithPassword("player01", "pass123");
	}

	@After
	public void tearDown() {
		for (ActivityController<ServiceSystemActivity> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		ChatServer.dropConnections();
		// the shared selector's 500 ms poll ends before the next test connects, as between two visits
		waitFor(() -> !selectorPolling());
		ChatServer.heartbeatTimeout = 5;
		SynodexAppService.session = null;
		SynodexAppService.loggedIn = false;
		SynodexAppService.baseData = null;
	}

	private ChatController open() {
		ActivityController<ServiceSystemActivity> c = Robolectric.buildActivity(ServiceSystemActivity.class).setup();
		opened.add(c);
		return ReflectionHelpers.getField(c.get(), "controller");
	}

	private ChatController openAuthenticated() {
		int before = ChatServer.received(InitRequest.class).size();
		ChatController chat = open();
		waitFor(() -> ChatServer.received(InitRequest.class).size() > before && chat.authState == 1);
		return chat;
	}

	private void send(ChatController chat, String text) {
		chat.chatView.findViewById(35).performClick();
		chat.chatView.inputEdit.setText(text);
		chat.chatView.findViewById(31).performClick();
	}

	private static String row(ChatController chat, int i) {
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
		assertEquals(-1, init.authState);
		assertTrue(chat.connection.isConnected());
		assertEquals(server.requests(com.synodex.standin.SdkServer.IM_ADDRESS).size(), 1);
		assertTrue(com.synodex.nsdk.util.PreferenceUtils.getString(chat.activity, "fy", "cmgecustomes").startsWith("kf"));
	}

	@Test
	public void sentTextIsShownWithTheDesksReply() {
		ChatController chat = openAuthenticated();
		send(chat, "充值没到账");
		waitFor(() -> chat.chatView.adapter.getCount() == 2);
		String me = SynodexAppService.session.userAccount;
		assertEquals("1:" + me + ":充值没到账", row(chat, 0));
		assertTrue(row(chat, 1), row(chat, 1).startsWith("0:客服:") && row(chat, 1).contains("“充值没到账”"));
		TextMessage sent = ChatServer.received(TextMessage.class).get(0);
		assertEquals(me, sent.userName);
		assertEquals("", chat.chatView.inputEdit.getText().toString());
	}

	@Test
	public void emptyLongOrFilteredTextIsRefused() {
		ApiClient.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).requestBaseData();
		ChatController chat = openAuthenticated();
		String[][] cases = { { "   ", "请输入内容" },
				{ new String(new char[121]).replace('\0', '话'), "发送内容的字数在120个字之内...." },
				{ "有人卖外挂吗", "发送内容的包含敏感字眼,请修改后重新发送" } };
		for (String[] c : cases) {
			send(chat, c[0]);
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
		opened.get(0).pause().stop().destroy();
		ChatController again = openAuthenticated();
		assertEquals(4, again.chatView.messages.size());
		assertTrue(row(again, 0).endsWith(":第一条"));
		assertTrue(row(again, 2).endsWith(":第二条"));
		assertTrue(row(again, 3).contains("“第二条”"));
	}

	@Test
	public void closingSendsAuthRequestAndClosesTheSocket() {
		ChatController chat = openAuthenticated();
		NetConnection connection = chat.connection;
		chat.chatView.findViewById(15).performClick();
		assertTrue(chat.activity.isFinishing());
		opened.get(0).pause().stop().destroy();
		waitFor(() -> ChatServer.received(AuthRequest.class).size() == 1);
		assertEquals(SynodexAppService.session.userAccount, ChatServer.received(AuthRequest.class).get(0).userName);
		assertFalse(connection.isConnected());
	}

	@Test
	public void refusedAuthenticationClosesTheSocket() {
		SynodexAppService.session.sign = "not-issued";
		ChatController chat = open();
		waitFor(() -> !ChatServer.received(InitRequest.class).isEmpty() && !chat.connection.isConnected());
		assertEquals("无法连接到服务器，请稍后重试...", chat.chatView.statusText.getText().toString());
		assertEquals(-1, chat.authState);
	}

	@Test
	public void firstRunGuideIsHiddenAfterTenSeconds() {
		ChatController chat = open();
		View guide = chat.chatView.guideView;
		org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, guide.getVisibility());
	}

	/** The network is down when the screen opens: the alarm tick retries once it is back. */
	@Test
	public void failedFirstConnectIsRetriedByTheAlarm() {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ChatController chat = open();
		TextView status = chat.chatView.statusText;
		assertEquals("网络连接不可用，稍后重试...", status.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(info);
		fireAlarm(chat);
		waitFor(() -> chat.authState == 1);
		assertEquals(1, ChatServer.received(InitRequest.class).size());
	}

	/** A connection lost after authentication is re-authenticated, with one heartbeat thread left. */
	@Test
	public void lostConnectionIsReauthenticatedWithOneHeartbeat() throws InterruptedException {
		ChatServer.heartbeatTimeout = 20; // the first heartbeat thread is still waiting when the new one starts
		ChatController chat = openAuthenticated();
		Thread first = ReflectionHelpers.getField(chat, "heartbeatThread");
		ChatServer.dropConnections();
		waitFor(() -> !chat.connection.isConnected());
		opened.get(0).pause().resume();
		// the alarm ticks seconds later, once the selector's 500 ms poll has seen the drop
		Thread.sleep(1500);
		fireAlarm(chat);
		waitFor(() -> ReflectionHelpers.getField(chat, "heartbeatThread") != first && chat.connection.isConnected());
		assertEquals(1, ChatServer.received(InitRequest.class).get(1).authState);
		waitFor(() -> heartbeatThreads(chat) == 1);
	}

	private static void fireAlarm(ChatController chat) {
		Intent tick = new Intent("com.synodex.sdk.im.alarm").putExtra("packageName", chat.packageName);
		chat.activity.sendBroadcast(tick);
	}

	private static boolean selectorPolling() {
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
			if (t instanceof HeartbeatThread && ((HeartbeatThread) t).connection == chat && t.isAlive()) {
				n++;
			}
		}
		return n;
	}
}
