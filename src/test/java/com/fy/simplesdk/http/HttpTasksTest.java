/*
 * Sends HTTP tasks to the URL of request 32, whose answer is a bare success without the section
 * the task expects, and waits for each task's failure callback. Outcome holds onFail in a volatile
 * flag that the waiting thread reads.
 */
package com.fy.simplesdk.http;

import com.fy.simplesdk.GetDataImpl;
import com.fy.simplesdk.debug.DebugConfig;
import com.fy.simplesdk.listener.OnFrameHttpResponeListener;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.synodex.testutil.SdkTestBase;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The facade's HTTP tasks on answers that lack what they ask for. */
public class HttpTasksTest extends SdkTestBase {

	/** Remembers whether a request of the facade's HTTP layer reported failure. */
	private static class Outcome implements OnFrameHttpResultListener {
		/**
		 * Set by the callback thread and read by the polling in waitFor, so it is volatile to make
		 * the write visible.
		 */
		volatile boolean failed;

		public void onSuccess(Object data, int type) {
		}

		public void onFail() {
			failed = true;
		}
	}

	/** Request 32 (the role report) is answered with a bare success, no section of its own. */
	private static String bareSuccessUrl() {
		// Request 32 on the SDK base URL from DebugConfig, resolved by GetDataImpl.
		return GetDataImpl.getIntance(RuntimeEnvironment.getApplication()).getUrl(DebugConfig.getInstance().getSdkUrl(), 32);
	}

	@Test
	public void orderAnswerWithoutTheOrderReportsFailure() {
		Outcome outcome = new Outcome();
		// A charge answer without an order must end in onFail, not in onSuccess with missing data.
		ChargeTask.create().execute(RuntimeEnvironment.getApplication(), bareSuccessUrl(), "{}", outcome);
		waitFor(() -> outcome.failed);
	}

	@Test
	public void chargeSettingAnswerWithoutTheSettingReportsFailure() {
		Outcome outcome = new Outcome();
		ChargeSettingTask.create().execute(RuntimeEnvironment.getApplication(), bareSuccessUrl(), "{}", outcome);
		waitFor(() -> outcome.failed);
	}

	@Test
	public void answerWithoutAResultReportsFailureInsteadOfCrashing() {
		AtomicBoolean failed = new AtomicBoolean();
		// Overriding requestInBackground avoids the network. The body "{}" has no result, so the
		// task must call onFail instead of throwing.
		new StringHttpTask() {
			@Override
			protected String requestInBackground(String... params) {
				return "{}"; // the server's decoded body
			}
		}.start(RuntimeEnvironment.getApplication(), bareSuccessUrl(), "{}", new OnFrameHttpResponeListener() {
			public void onResponse(String result) {
			}

			public void onCancelled() {
			}

			public void onFail() {
				failed.set(true);
			}
		});
		waitFor(failed::get);
	}
}
