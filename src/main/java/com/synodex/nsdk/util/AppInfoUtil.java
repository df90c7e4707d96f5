/*
 * Groups several kinds of static helpers. Device and app identifiers are kept in a private
 * preferences file. Input checks return a pass flag with a message. Key-value files on external
 * storage are written by storeValues and read by hasStoredValue. View helpers build drawables and
 * password fields. Several calls go through Utils, and reportUserAction runs its request on a new
 * thread so the caller does not wait.
 */
package com.synodex.nsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fy.simplesdk.util.Utils;
import com.synodex.nsdk.model.UserAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * 设备与应用信息、文字编码、输入校验和一些界面小工具。
 */
public class AppInfoUtil {

	private static final String DEVICE_PREFS = "synodex_device";

	/** 帐号和密码：6-20 位字母、数字或下划线 */
	private static final String NAME_PATTERN = "^[A-Za-z0-9_]{6,20}$";

	private AppInfoUtil() {
	}

	/**
	 * 密码等字段的可逆编码，与 fy 层的 Utils.encode 相同。
	 */
	public static String encode(String text) {
		return Utils.encode(text);
	}

	public static String getImei(Context context) {
		try {
			// Any exception from the lookup returns an empty string instead of propagating, so
			// callers never see the failure.
			return Utils.getIMEI(context);
		} catch (Exception e) {
			// 没有读取电话状态的权限
			return "";
		}
	}

	/**
	 * 本机的唯一标识，第一次使用时生成并保存。
	 */
	public static String getUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		if (TextUtils.isEmpty(uuid)) {
			// Generated once and stored with commit, so later calls and getDeviceKey get the same
			// value while the preferences file is kept.
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 清单中 meta-data SYNODEX_GAME_ID 的游戏 ID。
	 */
	public static String getCurrentGameId(Context context) {
		return Utils.getPlatformAppId(context);
	}

	/**
	 * 本机第一次运行时记下的游戏 ID（缓存），之后一直用它。
	 */
	public static String getGameId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
		String gameId = sp.getString("game_id", "");
		if (TextUtils.isEmpty(gameId)) {
			// The first value read is kept even if the manifest's game ID changes later;
			// getCurrentGameId reads it afresh on every call.
			gameId = getCurrentGameId(context);
			sp.edit().putString("game_id", gameId).commit();
		}
		return gameId;
	}

	public static String getDeviceKey(Context context) {
		// Hashes the IMEI and the stored UUID, concatenated in that order.
		return Utils.md5Encode(getImei(context) + getUuid(context));
	}

	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			// Any lookup failure reports version code "0".
			return "0";
		}
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		showMessage(context, message);
	}

	/**
	 * @return first 是否通过，second 不通过时的提示
	 */
	public static Pair<Boolean, String> checkPassword(String password) {
		// matches tests the whole string, so with the 6-20 bound "abc_12" passes while "abc-12"
		// and a 21-character value fail; null fails too.
		if (password == null || !password.matches(NAME_PATTERN)) {
			return new Pair<Boolean, String>(false, "密码须为6-20位字母、数字或下划线");
		}
		return new Pair<Boolean, String>(true, "");
	}

	public static Pair<Boolean, String> checkAccount(String account) {
		if (account == null || !account.matches(NAME_PATTERN)) {
			return new Pair<Boolean, String>(false, "帐号须为6-20位字母、数字或下划线");
		}
		return new Pair<Boolean, String>(true, "");
	}

	/**
	 * 清单中是否声明了这个界面。
	 */
	public static boolean isActivityDeclared(Context context, String className) {
		try {
			// getActivityInfo throws when the component is not in the manifest, and that exception
			// becomes false here.
			context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isPluginInstalled(Context context, String className) {
		// Same check as isActivityDeclared: the plugin counts as installed when that activity
		// class is declared.
		return isActivityDeclared(context, className);
	}

	/**
	 * text 中 open 之后、下一个 close 之前的部分；找不到 open 时为 null，找不到 close 时取到结尾。
	 */
	public static String substringBetween(String text, String open, String close) {
		if (text == null) {
			return null;
		}
		int start = text.indexOf(open);
		if (start < 0) {
			return null;
		}
		start += open.length();
		// Searches for close only after the end of open. For example, text "a[b]c" with open "["
		// and close "]" gives start 2 and end 3, so the result is "b".
		int end = text.indexOf(close, start);
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	/**
	 * 在后台线程上报用户操作（请求 17）。
	 */
	public static void reportUserAction(final Context context, final UserAction action) {
		// Starts a fresh thread per call and returns no result or error to the caller.
		new Thread() {
			@Override
			public void run() {
				ApiClient.getInstance(context).reportEvent(action);
			}
		}.start();
	}

	private static File storageFile(String path) {
		// Paths are resolved under the external storage root, including those that begin with a
		// slash.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * 外部存储上 path 这个键值文件中 key 的值是否就是 value。
	 */
	public static boolean hasStoredValue(Context context, String path, String key, String value) {
		File file = storageFile(path);
		// A missing file, a read error or a null value all give false; otherwise the stored text
		// must equal value exactly.
		if (!file.isFile()) {
			return false;
		}
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			props.load(in);
		} catch (Exception e) {
			return false;
		} finally {
			close(in);
		}
		return value != null && value.equals(props.getProperty(key));
	}

	/**
	 * 把最近登录的帐号记到外部存储 /synodex/data/account/account.dat（密码已编码）。
	 */
	public static void saveAccount(String account, String password) {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		Properties props = new Properties();
		props.setProperty("account", account);
		// A null password is stored as an empty string rather than being encoded.
		props.setProperty("password", password == null ? "" : encode(password));
		// storeValues overwrites the whole file, so only the latest account is kept.
		storeValues("/synodex/data/account/account.dat", props);
	}

	/**
	 * 把键值写入外部存储上 path 这个文件（整体覆盖），hasStoredValue 读的就是它。
	 */
	public static void storeValues(String path, Properties props) {
		File file = storageFile(path);
		OutputStream out = null;
		try {
			// Creates missing parent folders first; a failure is only printed when debug logging
			// is on.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			props.store(out, null);
		} catch (Exception e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are swallowed so that cleanup in a finally block never throws.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 平时显示 normalName，按下时显示 pressedName（均为 assets/synodex_res/ 下的图片）。
	 */
	public static Drawable getSelectorDrawable(Context context, String normalName, String pressedName) {
		StateListDrawable selector = new StateListDrawable();
		Drawable pressed = DrawableCache.getInstance().getDrawable(context, pressedName);
		Drawable normal = DrawableCache.getInstance().getDrawable(context, normalName);
		// The pressed state is added before the empty state set because StateListDrawable uses the
		// first matching entry, and the empty set matches every state.
		if (pressed != null) {
			selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (normal != null) {
			selector.addState(new int[] {}, normal);
		}
		return selector;
	}

	public static void setPasswordStyle(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * 点一下 toggle 显示密码，再点一下隐藏；显示时 toggle 为选中状态。
	 */
	public static void bindPasswordToggle(View toggle, final EditText passwordEdit) {
		if (toggle == null || passwordEdit == null) {
			return;
		}
		// Starts hidden and unselected, so the selected state and the visibility stay in step from
		// the first click.
		setPasswordStyle(passwordEdit);
		toggle.setSelected(false);
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle's selected flag is the only record of whether the password is shown.
				boolean show = !v.isSelected();
				v.setSelected(show);
				passwordEdit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				// Moves the cursor to the end of the text after the display mode changes.
				passwordEdit.setSelection(passwordEdit.getText().length());
			}
		});
	}
}
