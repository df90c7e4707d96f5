/*
 * Builds the support chat screen in code: a title bar; a FrameLayout body with a status strip and
 * a guide overlay on top of the message list; the ask button; and a hidden input panel. The
 * adapter reads the same List object passed to the constructor. A caller adds messages to that
 * list and then notifies the adapter to show them. The public fields expose the pieces a
 * controller toggles, and setClickListener hands all five clickable views to one listener, which
 * tells them apart by id.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synodex.nsdk.adapter.BaseListAdapter;
import com.synodex.nsdk.model.ItemInfo;
import com.synodex.nsdk.util.DensityUtil;
import com.synodex.nsdk.util.DrawableCache;
import com.synodex.nsdk.util.PreferenceUtils;

import java.util.List;

/**
 * 客服聊天界面: 标题栏(关闭 15, 声音 17, 帮助 33), 状态栏, 首次引导, 消息列表,
 * "我要提问"(35) 与输入栏(发送 31)。每行显示 ItemInfo 的发送者(title)、时间(imgUrl)和内容(subtitle)。
 */
public class ChatLayout extends LinearLayout {

	Activity activity;
	public View guideView;
	public View statusBar;
	public TextView statusText;
	public ImageView soundButton;
	public EditText inputEdit;
	public View inputPanel;
	public View moreView;
	/**
	 * Shared, not copied: the adapter's items point to this same list.
	 */
	public List messages;
	public BaseAdapter adapter;
	/**
	 * The five views that setClickListener wires; a view left out of this array never gets a
	 * listener.
	 */
	private View[] clickViews;

	public ChatLayout(Activity activity, List messages) {
		super(activity);
		this.activity = activity;
		this.messages = messages;
		setOrientation(VERTICAL);
		setBackgroundColor(0xffefefef);
		initViews();
	}

	private void initViews() {
		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setBackgroundColor(0xff7cb600);
		// The title bar is 50 dp high, converted to pixels for the current screen density.
		addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 50)));

		ImageView closeView = new ImageView(activity);
		closeView.setId(15);
		closeView.setImageDrawable(DrawableCache.getInstance().getDrawable(activity, "fanhui_03.png"));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(activity, 30), DensityUtil.dpToPx(activity, 30));
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.leftMargin = DensityUtil.dpToPx(activity, 14);
		titleLayout.addView(closeView, closeParams);

		TextView titleView = new TextView(activity);
		titleView.setText("在线客服");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(22f);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, titleParams);

		LinearLayout rightLayout = new LinearLayout(activity);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -1);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.rightMargin = DensityUtil.dpToPx(activity, 14);
		titleLayout.addView(rightLayout, rightParams);

		soundButton = new ImageView(activity);
		soundButton.setId(17);
		// The stored flag picks the icon: true shows the stopped horn, and false shows the normal
		// one.
		boolean mute = PreferenceUtils.getBoolean(activity, "synodex_sdk_user_action", "customes_music");
		soundButton.setImageDrawable(DrawableCache.getInstance().getDrawable(activity, mute ? "horn_stop.png" : "horn.png"));
		rightLayout.addView(soundButton, DensityUtil.dpToPx(activity, 30), DensityUtil.dpToPx(activity, 30));

		TextView helpView = new TextView(activity);
		helpView.setId(33);
		helpView.setText("帮助");
		helpView.setTextColor(Color.WHITE);
		helpView.setTextSize(18f);
		helpView.setPadding(DensityUtil.dpToPx(activity, 14), 0, 0, 0);
		rightLayout.addView(helpView, -2, -2);

		FrameLayout body = new FrameLayout(activity);
		// Height 0 with weight 1 lets the body take all the height left after the title bar and
		// the bottom controls.
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		ListView listView = new ListView(activity);
		listView.setDivider(null);
		// Always scrolls to the newest row when the data changes, so new messages stay in view.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// Built after messages is set in the constructor, since MessageAdapter copies that
		// reference when it is created.
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		body.addView(listView, -1, -1);

		// 状态文字为空时不占位置, 状态栏透明
		LinearLayout status = new LinearLayout(activity);
		status.setGravity(Gravity.CENTER);
		statusText = new TextView(activity);
		statusText.setBackgroundColor(0xfffff3c0);
		statusText.setTextColor(0xff666666);
		statusText.setTextSize(14f);
		status.addView(statusText, -2, -2);
		statusBar = status;
		// Added after the list, so it draws above the list at the top of the body.
		body.addView(statusBar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

		TextView guide = new TextView(activity);
		guide.setText("您好，点击下方“我要提问”输入您的问题，客服MM会尽快回复您。");
		guide.setTextColor(Color.WHITE);
		guide.setTextSize(16f);
		guide.setBackgroundColor(0xcc000000);
		guide.setPadding(DensityUtil.dpToPx(activity, 14), DensityUtil.dpToPx(activity, 10),
				DensityUtil.dpToPx(activity, 14), DensityUtil.dpToPx(activity, 10));
		guideView = guide;
		// Drawn over the bottom of the list; a controller can hide it through guideView.
		body.addView(guideView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

		Button askButton = new Button(activity);
		askButton.setId(35);
		askButton.setText("我要提问");
		askButton.setTextColor(Color.WHITE);
		askButton.setBackgroundColor(0xff7cb600);
		moreView = askButton;
		addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 48)));

		LinearLayout panel = new LinearLayout(activity);
		panel.setGravity(Gravity.CENTER_VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// Starts hidden while the ask button shows. Both are public fields, so a controller can
		// show one and hide the other.
		panel.setVisibility(View.GONE);
		inputEdit = new EditText(activity);
		inputEdit.setHint("请输入您的问题(120字以内)");
		inputEdit.setHintTextColor(0xff969696);
		// Weight 1 gives the edit box all the width the send button does not need.
		panel.addView(inputEdit, new LayoutParams(0, -2, 1));
		Button sendButton = new Button(activity);
		sendButton.setId(31);
		sendButton.setText("发送");
		sendButton.setTextColor(Color.WHITE);
		sendButton.setBackgroundColor(0xff7cb600);
		panel.addView(sendButton, -2, -2);
		inputPanel = panel;
		addView(inputPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		clickViews = new View[] { closeView, soundButton, sendButton, helpView, askButton };
	}

	public void setClickListener(OnClickListener listener) {
		for (View view : clickViews) {
			view.setOnClickListener(listener);
		}
	}

	/** 消息行: 自己发的(id 1)靠右, 客服的(id 0)靠左; index 4 表示发送失败 */
	class MessageAdapter extends BaseListAdapter {

		/**
		 * Points the base adapter's items at the chat list, so both see the same entries.
		 */
		MessageAdapter() {
			items = messages;
		}

		@Override
		protected View createItemView(int position, View convertView, ViewGroup parent) {
			// Builds a new row on every call and ignores convertView, so no recycled view carries
			// stale text.
			ItemInfo item = (ItemInfo) messages.get(position);
			// Example: id 1 gives a right-aligned row with a green name and a light green bubble;
			// any other id gives a left-aligned row with a blue name on white.
			boolean mine = item.getId() == 1;
			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(VERTICAL);
			row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			int pad = DensityUtil.dpToPx(activity, 10);
			row.setPadding(pad, pad / 2, pad, pad / 2);
			// The time line appears only when imgUrl has text, so rows without a time start with
			// the sender name.
			if (!TextUtils.isEmpty(item.getImgUrl())) {
				TextView timeView = new TextView(activity);
				timeView.setText(item.getImgUrl());
				timeView.setTextColor(0xff999999);
				timeView.setTextSize(12f);
				row.addView(timeView, -2, -2);
			}
			TextView senderView = new TextView(activity);
			// The failure suffix is added after the sender name, not after the content.
			senderView.setText(item.getTitle() + (item.getIndex() == 4 ? " (发送失败)" : ""));
			senderView.setTextColor(mine ? 0xff7cb600 : 0xff1e90ff);
			senderView.setTextSize(13f);
			row.addView(senderView, -2, -2);
			TextView contentView = new TextView(activity);
			contentView.setText(item.getSubtitle());
			contentView.setTextColor(0xff333333);
			contentView.setTextSize(16f);
			contentView.setBackgroundColor(mine ? 0xffdff5c0 : Color.WHITE);
			contentView.setPadding(pad, pad / 2, pad, pad / 2);
			row.addView(contentView, -2, -2);
			return row;
		}
	}
}
