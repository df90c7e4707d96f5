/*
 * Static fields shared by all SDK screens, read directly by the query methods on each call. init
 * copies the contact details and parses the filter-word list from baseData. It must run after
 * baseData is set, or it does nothing.
 */
package com.synodex.nsdk;

import android.text.TextUtils;

import com.synodex.nsdk.model.BaseData;
import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.model.Session2;

/**
 * The SDK's state for this process: the logged-in session, the server's base data (request 1)
 * and what is derived from it.
 */
public class SynodexAppService {

	public static Session2 session;
	public static boolean loggedIn;
	public static BaseData baseData;
	public static Notice loginNotice;

	public static Config config = new Config();
	// None from the server: ControllerView then polls at its default period.
	public static SdkConfig sdkConfig;
	public static ServiceContact serviceContact = new ServiceContact();

	private static String[] filterWords = new String[0];

	public static boolean isLoggedIn() {
		// Both must hold: the flag alone is not enough once session has been cleared.
		return loggedIn && session != null;
	}

	public static boolean isReportEnabled() {
		return config.reportEnabled;
	}

	public static boolean isFastPayEnabled() {
		// Fast pay counts as on only when the session's isFastPay is exactly 1.
		return session != null && session.isFastPay == 1;
	}

	public static boolean isPlatformVisible() {
		return baseData != null && baseData.isShowLogo == 1;
	}

	/**
	 * True when the text holds one of the server's filter words (BaseData.keyWord, a comma list).
	 */
	public static boolean isHasFilterWord(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// Empty entries are skipped because every string contains the empty string, which would
		// match any text.
		for (String word : filterWords) {
			if (word.length() > 0 && text.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the service contact and the filter words from the base data, when there is any.
	 */
	public void init() {
		if (baseData == null) {
			return;
		}
		serviceContact.phone = baseData.gameKFTel;
		serviceContact.qq = baseData.gameKFQQ;
		if (!TextUtils.isEmpty(baseData.keyWord)) {
			// Example: " spam , ad" gives ["spam", "ad"] after trimming. An empty keyWord leaves
			// the previous list in place.
			String[] words = baseData.keyWord.split(",");
			for (int i = 0; i < words.length; i++) {
				words[i] = words[i].trim();
			}
			filterWords = words;
		}
	}

	public static class Config {
		public int exitOnAgreementClose;
		public boolean reportEnabled = true;
	}

	public static class SdkConfig {
		// Seconds between two PollingService runs; empty means the default.
		public String pollingInterval;
	}

	public static class ServiceContact {
		public String phone = "";
		public String qq = "";
	}
}
