package com.synodex.nsdk.recharge;

import android.widget.Toast;

import com.synodex.nsdk.model.Suggestion;
import com.synodex.nsdk.util.ApiClient;

import org.json.JSONObject;

/**
 * Posts one Suggestion and reports the result. A reply of {"r":{"a":0}} clears both fields. Any
 * other "a" shows the text in r.b. No reply or one that cannot be read shows a failure
 * message.
 */
class FeedbackSubmitTask implements Runnable {
	final FeedbackView feedbackView;
	final Suggestion request;

	FeedbackSubmitTask(FeedbackView view, Suggestion suggestion) {
		feedbackView = view;
		request = suggestion;
	}

	@Override
	public void run() {		
		ApiClient client = ApiClient.getInstance(feedbackView.activity);
		final String response = client.queryProduct(request);
		// The result is shown and the form cleared on the UI thread.
		feedbackView.activity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
		try {
			JSONObject json = new JSONObject(response);
			JSONObject r = json.getJSONObject("r");
			int code = r.getInt("a");
			if (code == 0) {
				Toast.makeText(feedbackView.activity, "感谢您的反馈,您的意见和建议是我们进步的动力！！", Toast.LENGTH_SHORT).show();
				feedbackView.contentInput.setText("");
				feedbackView.contactInput.setText("");
			}else{
				String message= r.getString("b");
				Toast.makeText(feedbackView.activity, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(feedbackView.activity, "提交失败，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		}
		});

	}
}
