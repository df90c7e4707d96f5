/*
 * Feedback screen built from FeedbackView, with this activity as the click listener it is given.
 */
package com.synodex.nsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.synodex.nsdk.recharge.FeedbackView;

/**
 * 意见反馈: hosts FeedbackView; its back icon (105) closes the screen.
 */
public class SuggestionFeedbackActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FeedbackView feedbackView = new FeedbackView(this);
		feedbackView.setFallbackClickListener(this);
		setContentView(feedbackView);
	}

	@Override
	public void onClick(View v) {
		// Only id 105 finishes the screen; other ids reaching this listener are ignored.
		if (v.getId() == 105) {
			finish();
		}
	}
}
