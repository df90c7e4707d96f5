/*
 * Drives the account-security, feedback and notice activities under Robolectric against the test
 * server from SdkTestBase, checking toasts, form state and the requests that server records. Each
 * test starts with ApiClient's static instance cleared, so a new client is built, and the password
 * tests log in first so SynodexAppService.session holds the password the screen reads. The find
 * helper walks the decor view tree to reach fields by their text or hint, which is how the
 * feedback and notice screens are inspected. Results of network calls arrive later than the click,
 * so assertions after a request wait on a toast or on the form instead of reading it at once.
 */
package com.synodex.nsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.testutil.SdkTestBase;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The native screens of the personal centre: account security, feedback and notices. */
public class PersonalCentreScreensTest extends SdkTestBase {

	/**
	 * Clears the ApiClient singleton by reflection so the login and session of one test cannot
	 * carry into the next; getInstance then builds a new client.
	 */
	@Before
	public void fresh() throws Exception {
		Field f = ApiClient.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The first view under root that is a type and shows text (as text or hint). */
	static <T extends View> T find(View root, Class<T> type, String text) {
		// A view matches only if it is both of the requested class and a TextView, and its text or
		// its hint equals the argument; String.valueOf turns a missing hint into the string
		// "null", so a view without a hint is matched only by its text here.
		if (type.isInstance(root) && root instanceof TextView && (text.equals(((TextView) root).getText().toString())
				|| text.equals(String.valueOf(((TextView) root).getHint())))) {
			return type.cast(root);
		}
		// Depth first, children in index order, so the first match in that order wins; a view that
		// is not a ViewGroup skips the loop, and null means nothing in the subtree matched.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * A toast raised by a network callback appears after the click returns, so the latest toast is
	 * polled through waitFor rather than read once.
	 */
	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void accountSecurityChangesPasswordAndRefusesEmptyOrMismatch() throws Exception {
		ApiClient.getInstance(RuntimeEnvironment.getApplication()).loginWithPassword("tester01", "secret1");
		// The screen sends the session password as the old one, so this value makes the server
		// refuse the change while the account's real password stays "secret1".
		SynodexAppService.session.password = "wrong99"; // not the account's password
		AccountsSecurityActivity screen = Robolectric.buildActivity(AccountsSecurityActivity.class).setup().get();
		View confirm = screen.findViewById(70);

		// With the new-password field empty the screen refuses locally: the toast is already set
		// when performClick returns and no request of type 7 reaches the server.
		confirm.performClick();
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests(7).isEmpty());

		screen.formView.newPasswordView.setText("newpass1");
		confirm.performClick();
		waitForToast("原密码错误");
		// The server keeps passwords in AppInfoUtil.encode form; it still equals the encoded
		// "secret1", so the refused request changed nothing.
		assertEquals(AppInfoUtil.encode("secret1"), server.accounts.get("tester01").password);

		SynodexAppService.session.password = "secret1";
		confirm.performClick();
		waitForToast("密码修改成功");
		assertEquals(AppInfoUtil.encode("newpass1"), server.accounts.get("tester01").password);
		// On success both the session password and the form follow: the session takes "newpass1"
		// and the new-password field is emptied.
		assertEquals("newpass1", SynodexAppService.session.password);
		assertEquals("", screen.formView.newPasswordView.getText().toString());
	}

	@Test
	public void accountSecurityMasksTheCurrentPassword() throws Exception {
		ApiClient.getInstance(RuntimeEnvironment.getApplication()).loginWithPassword("tester01", "secret1");
		AccountsSecurityActivity screen = Robolectric.buildActivity(AccountsSecurityActivity.class).setup().get();
		// The old-password field is filled from the session password and masked by a
		// PasswordTransformationMethod, so the text is present but not shown.
		assertEquals("secret1", screen.formView.oldPasswordView.getText().toString());
		assertTrue(screen.formView.oldPasswordView.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
	}

	@Test
	public void passwordChangeWithoutAnswerKeepsTheSessionPassword() throws Exception {
		ApiClient.getInstance(RuntimeEnvironment.getApplication()).loginWithPassword("tester01", "secret1");
		AccountsSecurityActivity screen = Robolectric.buildActivity(AccountsSecurityActivity.class).setup().get();
		screen.formView.newPasswordView.setText("newpass1");
		// Pointing the HTTP proxy at port 1 makes the request fail to connect; the earlier value
		// is put back in finally so later tests reach the server again.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing answers there
		try {
			screen.findViewById(70).performClick();
			waitForToast("网络连接失败，请检查网络设置");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A request that got no answer must leave the session password as it was.
		assertEquals("secret1", SynodexAppService.session.password);
	}

	@Test
	public void feedbackSendsTextAndContactThenClearsTheForm() throws Exception {
		Activity screen = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
		// The feedback fields are found by their hint text, since the test holds no reference to
		// them.
		EditText content = find(root(screen), EditText.class, "请在这里写下您的建议和意见……");
		EditText contact = find(root(screen), EditText.class, "QQ/手机号码/邮箱");
		View submit = screen.findViewById(110);

		contact.setText("12345678");
		submit.performClick();
		// Empty content is refused before sending: the toast repeats the content hint and no
		// request of type 23 is recorded, even though the contact is filled.
		assertEquals("请在这里写下您的建议和意见……", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests(23).isEmpty());

		content.setText("希望增加新地图");
		submit.performClick();
		// Both fields are cleared only after the server has answered, so the wait on empty fields
		// is also the wait for the request.
		waitFor(() -> content.getText().length() == 0 && contact.getText().length() == 0);
		// The server keeps each request body; its "n" object carries the content under "a" and the
		// contact under "b".
		JSONObject sent = server.requests(23).get(0).getJSONObject("n");
		assertEquals("希望增加新地图", sent.getString("a"));
		assertEquals("12345678", sent.getString("b"));
	}

	@Test
	public void feedbackRefusedByTheServerKeepsTheFormAndShowsWhy() {
		Activity screen = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
		EditText content = find(root(screen), EditText.class, "请在这里写下您的建议和意见……");
		// Three spaces are sent rather than refused on the screen; the toast shown is the server's
		// refusal, not the hint, and the content is left as typed.
		content.setText("   ");
		find(root(screen), EditText.class, "QQ/手机号码/邮箱").setText("12345678");
		screen.findViewById(110).performClick();
		waitForToast("反馈内容不能为空");
		assertEquals("   ", content.getText().toString());
	}

	@Test
	public void noticeListShowsTheServersGameNotices() {
		// One notice is added to the server before the screen opens, so the list the screen
		// requests on start contains it.
		server.addNotice("活动公告", "周末双倍经验", 2);
		Activity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		waitFor(() -> find(root(screen), TextView.class, "活动公告") != null);
		assertTrue(find(root(screen), TextView.class, "周末双倍经验") != null);
		// The list shows the game-notice heading along with the notice, and no login-notice
		// heading.
		assertTrue(find(root(screen), TextView.class, "游戏公告") != null);
		assertFalse(find(root(screen), TextView.class, "登录公告") != null);
	}
}
