/*
 * Keeps the saved accounts as one JSON array string under a single preferences key. getAccounts
 * parses the array into Session2 objects. save rebuilds the array with the new session first,
 * followed by the old entries of other accounts. All three public methods are synchronized, so the
 * read-then-write inside save cannot interleave with another call on the same instance.
 */
package com.synodex.nsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.synodex.nsdk.model.Session2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的帐号列表，保存在 SharedPreferences 中，最近登录的排在最前，同一帐号只保留一条。
 */
public class AccountStore {

	private static final String PREFS = "synodex_accounts";
	private static final String KEY = "accounts";

	private static AccountStore instance;

	private final Context context;
	private final SharedPreferences prefs;

	private AccountStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * One store per application (a new application, e.g. a restarted process, gets a new one).
	 */
	public static synchronized AccountStore getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AccountStore(app);
		}
		return instance;
	}

	/**
	 * @return 保存的帐号，最近登录的在前；没有时为空列表
	 */
	public synchronized List<Session2> getAccounts() {
		List<Session2> accounts = new ArrayList<Session2>();
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				Session2 session = new Session2();
				session.parse(array.getJSONObject(i));
				accounts.add(session);
			}
		} catch (Exception e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		}
		return accounts;
	}

	/**
	 * 把帐号放到列表最前面，替换同名的旧记录。
	 */
	public synchronized boolean save(Session2 session) {
		if (session == null || TextUtils.isEmpty(session.userAccount)) {
			return false;
		}
		JSONObject json = session.toJson();
		if (json == null) {
			return false;
		}
		JSONArray array = new JSONArray();
		array.put(json);
		for (Session2 saved : getAccounts()) {
			// Comparing by userAccount drops the old copy of the same account; for example, saved
			// [b, a] plus a new a becomes [a, b].
			if (!session.userAccount.equals(saved.userAccount)) {
				array.put(saved.toJson());
			}
		}
		return prefs.edit().putString(KEY, array.toString()).commit();
	}
}
