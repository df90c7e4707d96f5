/*
 * Builds the notice list in code: a scroll view inside the SDK's titled page, filled once from a
 * single request made when the screen opens. The reply is parsed twice, once for the status and
 * once for the notice array. showNotices then adds one white card per notice. Any click that
 * reaches this listener, which is the back control, closes the screen.
 */
package com.synodex.nsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synodex.nsdk.model.Notice;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.recharge.RechargeHeaderView;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.JsonParser;

/**
 * 公告: lists the game's notices from request 22 (title, time and content of each).
 */
public class NoticeActivity extends Activity implements View.OnClickListener {

	/** Notice type asked for: the game notices, as PollingService asks (1 is the login notice). */
	public static final int GAME_NOTICE_TYPE = 2;

	/**
	 * The vertical list inside the scroll view that showNotices appends cards to.
	 */
	LinearLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ScrollView scrollView = new ScrollView(this);
		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(listLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The SDK's page with its title bar; the back control closes the screen.
		RechargeHeaderView page = new RechargeHeaderView(this) {
			{
				// This instance initializer runs after the superclass constructor has returned,
				// before the page is used.
				setTitle("公告");
				bodyLayout.addView(scrollView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
		};
		page.setBackClickListener(this);
		setContentView(page);

		final Notice request = new Notice();
		request.type = GAME_NOTICE_TYPE;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... args) {
				// The request holds only the notice type; the raw JSON reply comes back to the UI
				// thread for parsing.
				return ApiClient.getInstance(NoticeActivity.this).fetchAdConfig(request);
			}

			@Override
			protected void onPostExecute(String json) {
				showNotices(json);
			}
		}.execute();
	}

	void showNotices(String json) {
		Result2 result = JsonParser.parseObject(Result2.class, json);
		Notice[] notices = JsonParser.parseArray(Notice.class, json);
		// All three conditions must hold. A reply with resultCode 0 but no parsable notice array
		// shows the server's description instead.
		if (result == null || result.resultCode != 0 || notices == null) {
			AppInfoUtil.showMessage(this, result == null ? "网络连接失败，请检查网络设置" : result.resultDescr);
			return;
		}
		int pad = DensityUtil.dpToPx(this, 14);
		for (int i = 0; i < notices.length; i++) {
			LinearLayout item = new LinearLayout(this);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setBackgroundColor(Color.WHITE);
			item.setPadding(pad, pad, pad, pad);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 1 dp top margin leaves a thin gap above each card, which separates the white cards
			// from one another.
			itemParams.topMargin = DensityUtil.dpToPx(this, 1);
			listLayout.addView(item, itemParams);

			TextView title = new TextView(this);
			title.setText(notices[i].title);
			title.setTextSize(18);
			title.setTextColor(0xff333333);
			item.addView(title);
			TextView time = new TextView(this);
			time.setText(notices[i].addTime);
			time.setTextColor(0xff969696);
			// The time sits right-aligned on a full-width line between the title and the content.
			time.setGravity(Gravity.RIGHT);
			item.addView(time, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView content = new TextView(this);
			content.setText(notices[i].content);
			content.setTextColor(0xff666666);
			item.addView(content);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
