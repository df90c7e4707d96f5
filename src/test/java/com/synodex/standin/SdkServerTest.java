package com.synodex.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fy.simplesdk.GetDataImpl;
import com.fy.simplesdk.eneity.Args;
import com.fy.simplesdk.eneity.PlatformInfo;
import com.fy.simplesdk.eneity.Session;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.synodex.nsdk.model.BindCheckPojo;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.testutil.SdkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SdkServerTest extends SdkTestBase {

	private ApiClient api() {
		return ApiClient.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registeredAccountLogsInOnlyWithItsPassword() throws Exception {
		assertEquals(0, api().loginWithPassword("alice", "secret1").resultCode);
		assertEquals(SdkApi.EXISTS, api().loginWithPassword("alice", "other").resultCode);

		Result2 wrong = api().loginByType("alice", "nope", 1);
		assertEquals(SdkApi.REFUSED, wrong.resultCode);
		assertEquals("密码错误", wrong.resultDescr);
		assertEquals(SdkApi.NOT_FOUND, api().loginByType("bob", "secret1", 1).resultCode);

		assertEquals(0, api().loginByType("alice", "secret1", 1).resultCode);
		assertEquals(server.sign("alice", api().session.loginTime), api().session.sign);
		assertEquals("alice", server.requests(5).get(2).getJSONObject("b").optString("b"));
	}

	@Test
	public void passwordResetNeedsTheCodeSentToThePhone() throws Exception {
		api().loginWithPassword("carol", "old");
		BindCheckPojo check = new BindCheckPojo();
		check.tel = "13800000000";
		check.noteVCtype = 3;
		assertEquals(0, new JSONObject(api().requestByCode(9, check)).getJSONObject("r").getInt("a"));
		String code = server.codes.get("13800000000");

		check.noteVCcode = code.equals("111111") ? "222222" : "111111";
		assertEquals(SdkApi.REFUSED, api().registerAccount("carol", "new", check).resultCode);
		check.noteVCcode = code;
		assertEquals(0, api().registerAccount("carol", "new", check).resultCode);
		assertEquals("13800000000", api().session.bindMobile);
		// the code is spent, the new password is the one that works
		assertEquals(SdkApi.REFUSED, api().registerAccount("carol", "again", check).resultCode);
		assertEquals(SdkApi.REFUSED, api().loginByType("carol", "old", 1).resultCode);
		assertEquals(0, api().loginByType("carol", "new", 1).resultCode);
	}

	@Test
	public void unknownRequestIdAndHttpsTunnelAreRefused() throws Exception {
		String answer = api().requestByCode(77, new BindCheckPojo());
		assertEquals(SdkApi.UNKNOWN_REQUEST, new JSONObject(answer).getJSONObject("r").getInt("a"));
		assertEquals(1, server.requests(77).size());
		assertNull(api().fetchPayCommands("p0_Cmd=Buy"));
	}

	@Test
	public void miSignInNeedsTheVerifiedSessionFirst() {
		GetDataImpl data = GetDataImpl.getIntance(RuntimeEnvironment.getApplication());
		PlatformInfo info = new PlatformInfo();
		info.platformId = SdkApi.MI_PLATFORM;
		info.platformUserId = "9001";
		List<Object> results = new ArrayList<Object>();
		data.getSignInfofromSever(info, listener(results));
		waitFor(() -> results.size() == 1);
		assertEquals("fail", results.get(0));

		Args args = new Args();
		args.arg2 = "mi-session-1";
		args.operation = "1";
		data.submitArgs2Server(args, info, listener(results));
		waitFor(() -> results.size() == 2);
		data.getSignInfofromSever(info, listener(results));
		waitFor(() -> results.size() == 3);
		Session s = (Session) results.get(2);
		assertEquals("9001", s.userAccount);
		assertEquals(server.sign("9001", s.loginTime), s.sign);
		assertTrue(server.miSessions.containsValue("mi-session-1"));
	}

	private static OnFrameHttpResultListener listener(final List<Object> results) {
		return new OnFrameHttpResultListener() {
			public void onSuccess(Object data, int type) {
				results.add(data);
			}

			public void onFail() {
				results.add("fail");
			}
		};
	}
}
