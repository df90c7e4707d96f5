/*
 * Runs a customer-service chat screen inside a host Activity, which forwards its lifecycle and key
 * callbacks here. onCreate loads the saved messages into a ChatLayout, registers a broadcast
 * receiver, starts an 8-second repeating alarm and calls connect(). connect() runs
 * ServerAddressTask in the background, and ChatHandler turns the results into openConnection() and
 * then an init request. Server traffic comes back as intents carrying a byte "type" extra, which
 * handleIntent dispatches. Sent and received messages share lastSendTime, so a timestamp is shown
 * on a message only when more than 2 units of 'm' have passed since the previous message either
 * way.
 */
package com.synodex.nsdk.charge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.async.executor.TaskExecutor;
import com.synodex.nsdk.dialog.HelpDialog;
import com.synodex.nsdk.dialog.LoadingDialog;
import com.synodex.nsdk.model2.ActivityLifecycleListener;
import com.synodex.nsdk.model.ItemInfo;
import com.synodex.nsdk.net.NetConnection;
import com.synodex.nsdk.net.packet.AuthRequest;
import com.synodex.nsdk.net.packet.AuthResult;
import com.synodex.nsdk.net.packet.IncomingMessage;
import com.synodex.nsdk.net.packet.TextMessage;
import com.synodex.nsdk.recharge.ChatLayout;
import com.synodex.nsdk.util.DateUtil;
import com.synodex.nsdk.util.DrawableCache;
import com.synodex.nsdk.util.FileUtil;
import com.synodex.nsdk.util.Logger2;
import com.synodex.nsdk.util.NetworkUtil;
import com.synodex.nsdk.util.PreferenceUtils;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatController implements View.OnClickListener, ActivityLifecycleListener{
	
	static final String TAG = ChatController.class
			.getSimpleName();
	private AlarmManager alarmManager = null;
	private PendingIntent heartbeatIntent = null;

	/**
	 * Set by connect() and cleared by ChatHandler when the lookup fails or the init step finishes.
	 */
	boolean connecting = false;
	/**
	 * Set to true whenever a type-4 intent arrives; nothing in this class clears it.
	 */
	boolean heartbeatReceived = false;

	ConnectInfo connectParams;

	NetConnection connection;

	private boolean soundOn;
	

	/**
	 * Starts at -1 and becomes 1 after a successful auth result; ChatHandler sends the current
	 * value in every InitRequest.
	 */
	byte authState = -1;

	/**
	 * Comma-separated list of customer IDs, persisted under "fy"/"cmgecustomes" and capped at six
	 * entries by handleAuthResult.
	 */
	String customerIds;

	private InputMethodManager inputManager;

	private ImMessageReceiver messageReceiver;

	private HeartbeatThread heartbeatThread = null;

	public List messages;
	
	ChatLayout chatView;

	@SuppressLint("HandlerLeak")
	Handler handler = new ChatHandler(this);
	Activity activity;

	String packageName;
	/**
	 * Only stores the activity; all setup waits for onCreate.
	 */
	public ChatController(Activity activity) {
		this.activity = activity;
	}

	public Date currentTime;
	public Date lastSendTime;

	/**
	 * 连接参数：host和port / token
	 * 
	 * @return 是否已经获取连接参数
	 */
	final boolean hasConnectParams() {
		// A port of -1 is what parseConnectParams stores when key "b" is null, so it counts as
		// missing.
		if (connectParams != null && !TextUtils.isEmpty(connectParams.host)
				&& connectParams.port != -1) {
			Logger2.log(TAG, "parameters.dns-->" + connectParams.host
					+ ", parameters.port-->" + connectParams.port);
			return true;
		}
		return false;
	}

	final synchronized void openConnection() {

		TaskExecutor.getInstance().execute(
				new ConnectRetryRunnable(this));
	}

	public String sessionKey;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		packageName = activity.getPackageName();
		// When no one is logged in, userId stays 0 for loadMessages while the cache path is built
		// from -1.
		if (SynodexAppService.isLoggedIn()) {
			userId = SynodexAppService.session.userId;
			userName = SynodexAppService.session.userAccount;
			sessionKey = FileUtil.getAppCachePath(
					String.valueOf(userId), activity);
		} else {
			sessionKey = FileUtil.getAppCachePath(
					String.valueOf(-1), activity);
		}

		inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 获取所有会话消息
		messages = FileUtil.loadMessages(userId, sessionKey, activity);

		chatView = new ChatLayout(activity, messages);
		chatView.setClickListener(this);
	 
		// Both flags are stored inverted: a stored true for "customes_music" means sound is off,
		// and onClick writes it back the same way.
		boolean firstVisit = !PreferenceUtils.getBoolean(activity,
				"synodex_sdk_user_action", "customes_first");
		soundOn = !PreferenceUtils.getBoolean(activity,
				"synodex_sdk_user_action", "customes_music");

		initAnimations();

		if (firstVisit) {
			PreferenceUtils.putBoolean(activity, "synodex_sdk_user_action",
					"customes_first", true);
			chatView.guideView.setVisibility(View.VISIBLE);

			// HideViewRunnable is posted 10 s after the guide is shown on the first visit only.
			chatView.statusBar.postDelayed(new HideViewRunnable(this),
					10000l);

		} else {
			chatView.guideView.setVisibility(View.GONE);

		}
		activity.setContentView(chatView);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.permitAll().build());
		}

		// Starts lastSendTime far in the past, so the first message of the session always gets a
		// timestamp.
		lastSendTime = new Date(0, 1, 1, 0, 0, 0);
        
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.synodex.sdk.im.msg");
		filter.addAction("com.synodex.sdk.im.alarm");
		this.messageReceiver = new ImMessageReceiver(this);
		
		// The filter covers both the message action and the alarm action, so the repeating alarm
		// set below reaches this same receiver.
		activity.registerReceiver(this.messageReceiver,
				filter);
     
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			showStatus("网络连接不可用，稍后重试...", true);
		} else {
			connectDialog = new LoadingDialog(activity);
			connectDialog.show();
			LoadingDialog loadingDialog = (LoadingDialog) connectDialog;
			loadingDialog.messageView.setText("正在寻找MM中...");
			connect();
		}
		new SynodexAppService().init();

		// 定时心跳任务
		Intent intent = new Intent("com.synodex.sdk.im.alarm");
		intent.putExtra("packageName", packageName);
		// Its action matches the registered filter; it is cancelled in onDestroy, where the
		// receiver is also unregistered.
		this.heartbeatIntent = PendingIntent.getBroadcast(
				this.activity, 0, intent, 0);

		alarmManager = (AlarmManager) this.activity
				.getSystemService(Context.ALARM_SERVICE);

		// 定时任务
		alarmManager
				.setRepeating(AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime(),
						8000l, this.heartbeatIntent);
	}

	public TranslateAnimation showAnimation;
	public TranslateAnimation hideAnimation;
	private boolean animationHidden = true;

	public void initAnimations() {
		// Both animations move only along Y by one view height: show slides from -1 to 0, hide
		// from 0 to -1. Over 300 ms each, fillAfter keeps the bar at its end position.
		showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);

		showAnimation.setDuration(300L);
		showAnimation.setFillAfter(true);
		showAnimation.setInterpolator(new LinearInterpolator());

		hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);

		hideAnimation.setDuration(300L);
		hideAnimation.setFillAfter(true);
		hideAnimation.setInterpolator(new LinearInterpolator());
	}

	/**
	 * animationHidden records where the bar was last moved, so repeated show or hide calls do not
	 * replay the animation. Hiding leaves the old text in place.
	 */
	public void showStatus(String statusText, boolean animate) {

		if (chatView != null) {
			if (animate) {
				if (animationHidden) {
					
					chatView.statusBar.startAnimation(showAnimation);

					animationHidden = false;
				}
				
				chatView.statusText.setText(statusText);
			} else if (!animationHidden) {
				chatView.statusBar.startAnimation(hideAnimation);

				animationHidden = true;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling the alarm and unregistering the receiver first stops any further heartbeat or
		// message intents from reaching this controller during teardown.
		if (this.alarmManager != null && this.heartbeatIntent != null) {
			this.alarmManager.cancel(this.heartbeatIntent);
			this.alarmManager = null;
			this.heartbeatIntent = null;
		}

		if (this.messageReceiver != null) {
			activity.unregisterReceiver(this.messageReceiver);
			this.messageReceiver = null;
		}

		if (this.connection != null) {
			if (this.connection.isConnected()) {
				// An AuthRequest with only userName set is sent before closing. The 100 ms pause
				// sits between the send and close, and any exception from either is swallowed so
				// close still runs.
				AuthRequest logoutRequest = new AuthRequest();
				logoutRequest.userName = userName;
				try {
					this.connection.send(logoutRequest.toBytes());
					Thread.sleep(100l);
				} catch (Exception ex) {
				}
				connection.close();
			}
			connection = null;
		}
		dismissDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			return true;
		}
		return false;
	}

	final void connect() {
		this.connecting = true;
		Logger2.log(TAG, "doRequestConnection()");
		TaskExecutor.getInstance().execute(new ServerAddressTask(this));
	}

	private Dialog connectDialog;

	int userId = 0;

	String userName = "";

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case 15:
			activity.finish();
			break;

		case 17:
			if (soundOn) 
				chatView.soundButton.setImageDrawable(DrawableCache.getInstance().getDrawable(activity, "horn_stop.png"));

			else 
				chatView.soundButton.setImageDrawable(DrawableCache.getInstance().getDrawable(activity, "horn.png"));

			PreferenceUtils.putBoolean(activity, "synodex_sdk_user_action",
					"customes_music", soundOn);
			soundOn = !soundOn;
			break;

		case 31:
			String input = chatView.inputEdit.getText().toString();
			// Whitespace-only input is rejected. The break statements in the branches below leave
			// the switch with the typed text still in the field.
			if(input.trim().equals("")||input.length()<=0){
				Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
			}else{
				if (input.length() > 120) {

					Toast.makeText(activity, "发送内容的字数在120个字之内....", Toast.LENGTH_SHORT).show();
                   break;
				}else if (SynodexAppService.isHasFilterWord(input)) {

					Toast.makeText(activity, "发送内容的包含敏感字眼,请修改后重新发送", Toast.LENGTH_LONG).show();
                   break;
				}else {
					chatView.inputEdit.setText("");
					TextMessage outgoing;
					ItemInfo itemInfo;
					byte[] message;
					boolean sent =  false ;
					try {

						// With no connection, sent stays false and the message is still saved and
						// shown, with status 4 instead of 3.
						if(connection!=null) {
							outgoing = new TextMessage(userName,input);
							message = outgoing.toBytes();

							TextMessage textMessage = new TextMessage();
							// The encoded bytes are decoded into a second TextMessage only to be
							// logged; the bytes sent come from a fresh toBytes() call.
							textMessage.readFrom(new ByteArrayInputStream(message));

							Logger2.log(TAG,"TextMessage-->"+textMessage.toString());
							sent =   connection.send(outgoing.toBytes());
						}
					} catch (Exception ex) {
						if (Logger2.debugEnabled) {
							ex.printStackTrace();
						}
					}
					currentTime = new Date();
					String dateStr = "";
					// Example: if the previous message was 1 unit of 'm' ago, dateStr stays "" and
					// no time is shown; after 3 units it becomes "MM-dd HH:mm:ss".
					if (DateUtil.diff(currentTime, lastSendTime,
							'm') > 2) {
						dateStr = DateUtil.format(currentTime,
								"MM-dd HH:mm:ss");
					}
					if (sent) {
						itemInfo = new ItemInfo(1,
								userName, dateStr, input,
								3);
					} else {
						itemInfo = new ItemInfo(1,
								userName, dateStr, input,
								4);
					}
					lastSendTime = currentTime;
					FileUtil.saveMessage(itemInfo,
							this.sessionKey);
					appendMessage(itemInfo);

				}
			}
			break;

		case 33:
			new HelpDialog(activity).show();

			this.inputManager.hideSoftInputFromWindow(
					chatView.inputEdit.getWindowToken(), 0);
			break;

		case 35:
			chatView.inputPanel.setVisibility(View.VISIBLE);
			// 显示或隐藏适当的键盘
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			// 焦点至于输入框
			chatView.inputEdit.requestFocus();
			chatView.moreView.setVisibility(View.GONE);
			break;

		default:
			break;

		}
	}

	/**
	 * Changes the ChatLayout's own list and refreshes the adapter, so callers must be on the UI
	 * thread.
	 */
	public void appendMessage(ItemInfo msg) {
		this.chatView.messages.add(msg);
		this.chatView.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Maps JSON keys "a", "b", "c" to host, port and token, with a null value becoming null or -1.
	 * Returns null for empty input or invalid JSON, and hasConnectParams treats that as missing.
	 */
	public ConnectInfo parseConnectParams(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				ConnectInfo info = new ConnectInfo(this);
				JSONObject json = new JSONObject(response);
				info.host = (json.isNull("a") ? null
						: json.getString("a"));
				info.port = (json.isNull("b") ? -1
						: json.getInt("b"));
				info.token = (json.isNull("c") ? null
						: json.getString("c"));
				return info;
			} catch (JSONException ex) {
				ex.printStackTrace();
				return null;
			}
		}
		return null;
	}

	final void handleIntent(Intent intent) {

		// Type 0 carries an AuthResult, type 1 an IncomingMessage and type 4 a heartbeat. Any
		// other value, including the -1 default, is ignored.
		byte type = intent.getByteExtra("type", (byte) -1);
		switch (type) {

		case 0:

			AuthResult authResult = (AuthResult) intent
					.getSerializableExtra("message");
			handleAuthResult(authResult);
			hideDialog();
			break;

		case 1:

			ItemInfo itemInfo;
			IncomingMessage incoming = (IncomingMessage) intent
					.getSerializableExtra("message");

			if (incoming != null) {
				// With timeFlag 1 the server's time string is used for the timestamp rule;
				// otherwise the local clock is used.
				if (1 == incoming.timeFlag) {
					currentTime = DateUtil.parse(
							incoming.time, "MM-dd HH:mm:ss");
				} else {
					currentTime = new Date();
				}
				if (DateUtil.diff(currentTime, lastSendTime, 'm') > 2) {
					itemInfo = new ItemInfo(0,
							incoming.sender, DateUtil
									.format(currentTime, "MM-dd HH:mm:ss"),
							incoming.content, 3);
				} else {
					itemInfo = new ItemInfo(0,
							incoming.sender, "", incoming.content,
							3);
				}
				lastSendTime = currentTime;
				this.appendMessage(itemInfo);
				// Messages flagged as history are shown but not saved again.
				if (incoming.historyFlag != 1) {
					FileUtil.saveMessage(itemInfo,
							this.sessionKey);
				}
			}
			break;

		case 4:
			Logger2.log(TAG, "接受心跳包---");
			heartbeatReceived = true;
			break;

		default:
			break;
		}
	}

	private void handleAuthResult(AuthResult res) {
		Logger2.log(TAG, "----进入验证处理---" + res.toString());
		if (res.result == 1) {
			this.authState = 1;

			showStatus("", false);

			// Start a new heartbeat thread.
			if (this.heartbeatThread != null && this.heartbeatThread.isAlive()) {
				this.heartbeatThread.interrupt();
				this.heartbeatThread = null;
				Logger2.log(TAG, "heartbeatThread.interrupt()--->");
			}

			this.heartbeatThread = new HeartbeatThread(this, res.heartbeatInterval, res.heartbeatTimeout);
			this.heartbeatThread.start();

			if (TextUtils.isEmpty(customerIds)) {
				customerIds = PreferenceUtils.getString(activity, "fy",
						"cmgecustomes");
			}

			if(TextUtils.isEmpty(res.customerId)){
				res.customerId = "";
			}

			if (TextUtils.isEmpty(customerIds)) {
				customerIds = res.customerId;
			} else {
				// keep the five newest earlier IDs in their order, then append the current one
				String parts[] = customerIds.split(",");
				int keptCount = 0;
				int i = parts.length;
				StringBuffer sBuffer = null;
				while (i > 0 && keptCount < 5) {
					i--;
					if (!res.customerId.equals(parts[i].trim())) {
						keptCount++;
						if (sBuffer == null) {
							sBuffer = new StringBuffer();
							sBuffer.append(parts[i]);
						} else {
							sBuffer.insert(0, parts[i] + ",");
						}
					}
				}
				// When every earlier entry equals the current ID, the list shrinks to that ID
				// alone.
				if (sBuffer == null) {
					sBuffer = new StringBuffer();
					sBuffer.append(res.customerId);
				} else {
					sBuffer.append(",").append(res.customerId);
				}
				customerIds = sBuffer.toString();
			}
			Logger2.log(TAG, "保存客服ID------>" + customerIds);

			PreferenceUtils.putString(activity, "fy", "cmgecustomes",
					customerIds);
		} else {
			Logger2.log(TAG, "验证失败--->");
			// On failure the connection is closed but left non-null.
			this.connection.close();
			showStatus("无法连接到服务器，请稍后重试...", true);
		}
	}

	@Override
	public void onPause() {
		paused = true;
	}

	boolean paused = false;

	@Override
	public void onResume() {
		paused = false;
	}

	/**
	 * hide() keeps the dialog for later use; dismissDialog() releases it and is called only from
	 * onDestroy.
	 */
	public void hideDialog() {
		if (connectDialog != null && connectDialog.isShowing()) {
			connectDialog.hide();
		}
	}

	public void dismissDialog() {
		if (connectDialog != null) {
			connectDialog.dismiss();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

	}
}
