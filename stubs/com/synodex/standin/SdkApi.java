// Stand-in for the SDK operator's server logic: the answers of each request id, from what it is sent and keeps in memory.
package com.synodex.standin;

import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.util.AppInfoUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** State and answers of the stand-in server; {@link SdkServer} carries the HTTP side. */
public class SdkApi {
	private static final int MI_PLATFORM = 6;
	/** Error codes in section "r" (0 is success). */
	static final int BAD_INPUT = 2, NOT_FOUND = 3, REFUSED = 4, EXISTS = 5, UNKNOWN_REQUEST = 99;

	public static class Account {
		public int userId;
		public String account, password, bindMobile = "", device;
		public int accountType; // 0 registered, 1 guest, 2 Mi
	}

	public static class Order {
		public String orderId, account, cpData;
		public int money, paymentId, status = -1; // -1 until a pay result is recorded
		public String descr;
	}

	// settings (reset() restores these defaults)
	/** Request 28 answers platform 101 (the SDK's own login and floating icon) instead of the platform asked. */
	public boolean answer101;
	public String gameId, appId, appKey, miAppId, miAppKey, signKey;
	public int chargeType, chargeThreshold;
	public boolean askBindPhone;
	public JSONObject baseData;
	public String channelNotes;
	public List<JSONObject> channels, notices, menus;

	// what it keeps
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	public final Map<String, String> codes = new HashMap<String, String>();
	public final Map<String, Order> orders = new HashMap<String, Order>();
	public final Map<String, String> miSessions = new HashMap<String, String>();
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>(), roles = new ArrayList<JSONObject>(),
			reports = new ArrayList<JSONObject>();
	private final Random random = new Random();
	private int nextId, nextOrder, nextNotice;

	SdkApi() {
		resetState();
	}

	synchronized void resetState() {
		accounts.clear();
		codes.clear();
		orders.clear();
		miSessions.clear();
		feedbacks.clear();
		roles.clear();
		reports.clear();
		nextId = 10001;
		nextOrder = 1;
		nextNotice = 1;
		answer101 = true;
		gameId = "1001";
		appId = "YOUR_APP_ID";
		appKey = "synodex-app-key";
		miAppId = "2882303761500000001";
		miAppKey = "5500000000001";
		signKey = "synodex-sign-key";
		chargeType = 1;
		chargeThreshold = 10000;
		askBindPhone = false;
		baseData = obj("a", "400-000-0000", "b", "10000", "c", 1, "d", 3, "e", "10658000", "f", "PAY", "g", "外挂,代充");
		channelNotes = obj("a", "<b>充值</b>", "b", "1元=10元宝").toString();
		channels = new ArrayList<JSONObject>();
		channels.add(channel(13, 2, "支付宝"));
		channels.add(channel(50, 50, "微信支付"));
		channels.add(channel(15, 3, "银联支付"));
		channels.add(channel(23, 11, "移动充值卡"));
		channels.add(channel(24, 11, "联通充值卡"));
		channels.add(channel(25, 11, "电信充值卡"));
		notices = new ArrayList<JSONObject>();
		addNotice("登录公告", "欢迎来到游戏", 1);
		addNotice("游戏公告", "今晚八点维护", 2);
		menus = new ArrayList<JSONObject>();
		String[] titles = {"充值", "账号安全", "客服", "公告", "意见反馈", "论坛"};
		for (int i = 0; i < titles.length; i++) {
			menus.add(obj("a", "", "b", titles[i], "c", "http://sdk.example/p/menu" + (23 + 2 * i), "d", i, "e", 1, "g", 23 + 2 * i));
		}
		menus.add(obj("a", "", "b", "活动", "c", "http://sdk.example/p/activity", "d", titles.length, "e", 0, "g", 1));
	}

	private static JSONObject channel(int id, int type, String name) {
		return obj("a", id, "b", type, "c", name, "d", name, "e", "http://pay.sdk.example/notify", "f", "10,20,50,100", "i", "0");
	}

	/** Adds a notice with the next id (newest first in answers) and returns it. */
	public synchronized JSONObject addNotice(String title, String content, int type) {
		JSONObject n = obj("a", title, "b", content, "c", type, "d", "2026-01-01 00:00:00", "f", nextNotice++, "g", 0);
		notices.add(0, n);
		return n;
	}

	/** The sign a session carries: MD5 hex of account + loginTime + signKey. */
	public String sign(String account, String loginTime) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((account + loginTime + signKey).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized JSONObject imAddress(JSONObject req) throws JSONException {
		int port = ChatServer.start();
		String token = "im" + Math.abs(random.nextLong());
		ChatServer.issue(token);
		return obj("a", "127.0.0.1", "b", port, "c", token, "r", ok());
	}

	/** Answer of one decoded request: the facade layer posts with codec "1", the SDK core with "2". */
	synchronized JSONObject answer(String host, String path, String codec, int id, JSONObject req) throws JSONException {
		JSONObject device = sec(req, "a");
		boolean pay = path.endsWith("uniPayInterface");
		if (host.startsWith("ngg.") && path.equals("/ggInterface")) {
			return id == 22 ? notices(sec(req, "m").optInt("c")) : unknown(id);
		}
		if (!host.endsWith("gameplatform.example") || !(pay || path.endsWith("uniSDKInterface"))) {
			return unknown(id);
		}
		if ("1".equals(codec)) {
			switch (pay ? -id : id) {
			case 28: return platformInfo(device, sec(req, "o"));
			case -29: return order(sec(req, "g"), sec(req, "o").optString("f"), false);
			case -30: return payResult(sec(req, "h"));
			case 31: return miSession(device, sec(req, "b"));
			case 32: roles.add(sec(req, "t")); return result(0, "");
			case 33: return miArgs(device, sec(req, "q"));
			case 34: return chargeSetting(sec(req, "x"));
			default: return unknown(id);
			}
		}
		JSONObject session = sec(req, "b");
		switch (pay ? -id : id) {
		case 1: return obj("r", ok(), "c", baseData);
		case 3: return guestLogin(device.optString("c"));
		case 4: return register(session);
		case 5: return login(session);
		case 6: return result(0, "");
		case 7: return updateUser(session, sec(req, "d"));
		case 9: return sendCode(sec(req, "d"));
		case 12: case 17: reports.add(req); return result(0, "");
		case -13: return obj("r", ok().put("d", channelNotes), "e", new JSONArray(channels));
		case -14: return order(sec(req, "g"), session.optString("b"), true);
		case -15: return payResult(sec(req, "h"));
		case 20: return sessionInfo(session);
		case 21: return resetPassword(session, sec(req, "d"));
		case 23: return feedback(sec(req, "n"));
		case 25: return obj("r", ok(), "o", new JSONArray(menus));
		case 32: roles.add(sec(req, "t")); return result(0, "");
		default: return unknown(id);
		}
	}

	private static JSONObject unknown(int id) throws JSONException {
		return result(UNKNOWN_REQUEST, "未知请求: " + id);
	}

	private JSONObject platformInfo(JSONObject device, JSONObject asked) throws JSONException {
		if (!gameId.equals(device.optString("n"))) {
			return result(NOT_FOUND, "游戏不存在");
		}
		int platform = answer101 ? 101 : asked.optInt("e", 101);
		if (platform != 101 && platform != MI_PLATFORM) {
			return result(NOT_FOUND, "平台不存在");
		}
		boolean mi = platform == MI_PLATFORM;
		return obj("r", ok(), "o", obj("a", mi ? miAppId : appId, "b", mi ? miAppKey : appKey, "d", 0, "e", platform,
				"k", "Synodex", "l", chargeType));
	}

	private JSONObject chargeSetting(JSONObject x) throws JSONException {
		return obj("r", ok(), "x", obj("a", chargeType, "b", chargeThreshold, "c", x.optInt("c")));
	}

	private JSONObject guestLogin(String device) throws JSONException {
		for (Account a : accounts.values()) {
			if (a.accountType == 1 && device.equals(a.device)) {
				return session(a, null);
			}
		}
		String plain = String.valueOf(100000 + random.nextInt(900000));
		Account a = newAccount("guest" + nextId, AppInfoUtil.encode(plain), 1);
		a.device = device;
		return session(a, plain);
	}

	private JSONObject register(JSONObject s) throws JSONException {
		String name = s.optString("b"), pwd = s.optString("c");
		if (name.isEmpty() || pwd.isEmpty()) {
			return result(BAD_INPUT, "账号或密码不能为空");
		}
		if (accounts.containsKey(name)) {
			return result(EXISTS, "账号已存在");
		}
		return session(newAccount(name, pwd, 0), null);
	}

	private JSONObject login(JSONObject s) throws JSONException {
		Account a = accounts.get(s.optString("b"));
		if (a == null) {
			return result(NOT_FOUND, "账号不存在");
		}
		if (!a.password.equals(s.optString("c"))) {
			return result(REFUSED, "密码错误");
		}
		return session(a, null);
	}

	/**
	 * Request 7: password change (c old, g new) or, with a phone and its code in "d", phone binding. An account with a
	 * bound phone needs a code for that phone.
	 */
	private JSONObject updateUser(JSONObject s, JSONObject d) throws JSONException {
		Account a = accounts.get(s.optString("b"));
		if (a == null) {
			return result(NOT_FOUND, "账号不存在");
		}
		if (!a.password.equals(s.optString("c"))) {
			return result(REFUSED, "原密码错误");
		}
		if (s.optString("g").isEmpty()) {
			return result(BAD_INPUT, "新密码不能为空");
		}
		String tel = d.optString("a");
		if ((!tel.isEmpty() || !a.bindMobile.isEmpty()) && !spendCode(a, tel, d.optString("c"))) {
			return result(REFUSED, "验证码错误");
		}
		a.password = s.optString("g");
		return session(a, null);
	}

	/**
	 * The code sent to tel on request 9 is good once, and only for the account's bound phone, or for any phone while
	 * none is bound; it binds tel to the account.
	 */
	private boolean spendCode(Account a, String tel, String code) {
		if (!a.bindMobile.isEmpty() && !a.bindMobile.equals(tel) || !code.equals(codes.get(tel))) {
			return false;
		}
		codes.remove(tel);
		a.bindMobile = tel;
		return true;
	}

	private JSONObject sendCode(JSONObject d) throws JSONException {
		String tel = d.optString("a");
		if (tel.isEmpty()) {
			return result(BAD_INPUT, "手机号不能为空");
		}
		codes.put(tel, String.valueOf(100000 + random.nextInt(900000)));
		return obj("r", ok(), "d", obj("a", tel, "d", System.currentTimeMillis() / 1000, "e", d.optInt("e"), "f", 90));
	}

	private JSONObject sessionInfo(JSONObject s) throws JSONException {
		Account a = accounts.get(s.optString("b"));
		return a == null ? result(NOT_FOUND, "账号不存在") : session(a, null);
	}

	private JSONObject resetPassword(JSONObject s, JSONObject d) throws JSONException {
		Account a = accounts.get(s.optString("b"));
		if (a == null) {
			return result(NOT_FOUND, "账号不存在");
		}
		String tel = d.optString("a").isEmpty() ? a.bindMobile : d.optString("a");
		if (tel.isEmpty() || s.optString("g").isEmpty()) {
			return result(BAD_INPUT, "手机号或新密码不能为空");
		}
		if (a.bindMobile.isEmpty() || !spendCode(a, tel, d.optString("c"))) {
			return result(REFUSED, "验证码错误");
		}
		a.password = s.optString("g");
		return session(a, null);
	}

	private JSONObject order(JSONObject g, String account, boolean sdkChannel) throws JSONException {
		int money = g.optInt("d"), paymentId = g.optInt("e");
		if (money <= 0) {
			return result(BAD_INPUT, "充值金额错误");
		}
		if (sdkChannel) {
			boolean known = false;
			for (JSONObject c : channels) {
				known |= c.optInt("a") == paymentId;
			}
			if (!known) {
				return result(NOT_FOUND, "支付方式不存在");
			}
			if (paymentId >= 23 && paymentId <= 25 && (g.optString("h").isEmpty() || g.optString("i").isEmpty())) {
				return result(BAD_INPUT, "卡号或密码不能为空");
			}
		}
		Order o = new Order();
		o.orderId = "SD" + (100000 + nextOrder++);
		o.money = money;
		o.paymentId = paymentId;
		o.account = account;
		o.cpData = g.optString("f");
		orders.put(o.orderId, o);
		String str = "orderId=" + o.orderId + "&money=" + money + "&paymentId=" + paymentId;
		return obj("r", ok(), "j", obj("a", o.orderId, "b", str, "c", "synodex", "d", "http://pay.sdk.example/notify",
				"e", "元宝", "g", -1));
	}

	private JSONObject payResult(JSONObject h) throws JSONException {
		Order o = orders.get(h.optString("b"));
		if (o == null) {
			return result(NOT_FOUND, "订单不存在");
		}
		o.status = h.optInt("c");
		o.descr = h.optString("d");
		return result(0, "");
	}

	private JSONObject notices(int type) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject n : notices) {
			if (type == 0 || n.optInt("c") == type) {
				list.put(n);
			}
		}
		return obj("r", ok(), "m", list);
	}

	private JSONObject feedback(JSONObject n) throws JSONException {
		if (n.optString("a").trim().isEmpty()) {
			return result(BAD_INPUT, "反馈内容不能为空");
		}
		feedbacks.add(n);
		return result(0, "提交成功，感谢您的反馈");
	}

	private JSONObject miArgs(JSONObject device, JSONObject q) throws JSONException {
		if (q.optString("b").isEmpty()) {
			return result(REFUSED, "小米会话无效");
		}
		miSessions.put(device.optString("c"), q.optString("b"));
		return obj("r", ok(), "q", q);
	}

	private JSONObject miSession(JSONObject device, JSONObject s) throws JSONException {
		String uid = s.optString("b");
		if (uid.isEmpty() || !miSessions.containsKey(device.optString("c"))) {
			return result(REFUSED, "小米登录未验证");
		}
		Account a = accounts.get("mi:" + uid);
		if (a == null) {
			a = newAccount("mi:" + uid, "", 2);
		}
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		return obj("r", ok(), "b", obj("a", String.valueOf(a.userId), "b", uid, "e", time, "f", sign(uid, time)));
	}

	private Account newAccount(String name, String password, int type) {
		Account a = new Account();
		a.userId = nextId++;
		a.account = name;
		a.password = password;
		a.accountType = type;
		accounts.put(name, a);
		return a;
	}

	/** Session answer (section "b"); "r" inside it is the bind-phone request, "c" the password of a new guest. */
	private JSONObject session(Account a, String plainPassword) throws JSONException {
		Session2 s = new Session2();
		s.userId = a.userId;
		s.userAccount = a.account;
		s.password = plainPassword;
		s.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
		s.sign = sign(a.account, s.loginTime);
		ChatServer.issue(AppInfoUtil.encode(s.sign));
		s.accountType = a.accountType;
		s.bindMobile = a.bindMobile;
		s.nickName = a.account;
		JSONObject json = s.toJson();
		json.put("r", askBindPhone && a.bindMobile.isEmpty() ? 1 : 0);
		return obj("r", ok(), "b", json);
	}

	private static JSONObject sec(JSONObject req, String key) {
		JSONObject o = req.optJSONObject(key);
		return o == null ? new JSONObject() : o;
	}

	private static JSONObject ok() throws JSONException {
		return obj("a", 0, "b", "成功");
	}

	static JSONObject result(int code, String msg) throws JSONException {
		return obj("r", obj("a", code, "b", msg));
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}
}
