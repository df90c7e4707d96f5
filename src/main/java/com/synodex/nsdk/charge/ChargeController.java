/*
 * Runs the charge screen. startCharge puts the caller's listener in a static slot and sends the
 * PayParam fields as extras to ChargeActivity. That activity's onCreate copies them into payParam
 * and a ChargeData2 and starts a channel query. addChannels builds the channel list and amount
 * views and pushes them onto a view stack, which back presses and popView walk. Button clicks
 * place a ChargeOrderTask, and the public pay methods take an order response and start the
 * matching payment. Each outcome is written to payParam, sent on through notifyServer, and handed
 * to the listener from onDestroy.
 */
package com.synodex.nsdk.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.synodex.nsdk.DeviceInfoProvider;
import com.synodex.nsdk.IPayListener;
import com.synodex.nsdk.PayParam;
import com.synodex.nsdk.activity.ChargeActivity;
import com.synodex.nsdk.adapter.PaymentOptionAdapter;
import com.synodex.nsdk.async.executor.TaskExecutor;
import com.synodex.nsdk.async.executor.TaskExecutorFactory;
import com.synodex.nsdk.dialog.LoadingDialog;
import com.synodex.nsdk.dialog.PayDialog;
import com.synodex.nsdk.dialog.PaymentOptionDialog;
import com.synodex.nsdk.model.ChargeData2;
import com.synodex.nsdk.model.ChargeResult2;
import com.synodex.nsdk.model.PayChannel;
import com.synodex.nsdk.model.PayResult2;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.model2.ActivityLifecycleListener;
import com.synodex.nsdk.recharge.RechargeFormView;
import com.synodex.nsdk.recharge.RechargeView;
import com.synodex.nsdk.recharge.PayChannelListView;
import com.synodex.nsdk.recharge.WebPageContainer;
import com.synodex.nsdk.task.ChargeOrderTask;
import com.synodex.nsdk.task.PayChannelTask;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.Logger2;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.utils.PreSignMessageUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * One instance per ChargeActivity. It is the click listener of every button view it builds and the
 * item listener of the channel list, so all UI input funnels into onClick and onItemClick.
 */
public class ChargeController implements View.OnClickListener, AdapterView.OnItemClickListener, ActivityLifecycleListener {

	/**
	 * Hand-over slot for the listener. startCharge writes it, and onCreate moves it into
	 * payListener and clears it, so each listener is taken by one activity only. A second
	 * startCharge before onCreate replaces the first listener.
	 */
	private static IPayListener callback = null;

	//充值方式列表视图
	private PayChannelListView channelView;
	//充值金额视图
	private RechargeView amountView;
	//充值卡充值视图
	private RechargeFormView cardView;
	//支付方式列表
	private PayChannel[] channels;
	//充值方式列表集合
	private List channelList;
	//缓存视图列表
	private Stack viewStack = new Stack();
	//支付参数数据
	PayParam payParam = null;

	//充值数据
	ChargeData2 chargeData;
	//选择的支付方式
	private PayChannel selectedChannel;
	//如果选择支付宝支付
	private PayChannel fastChannel;
	
	/**
	 * Set only in addChannels, when a channel with paymentId 27 arrives. onClick then swaps a
	 * selected paymentId 13 channel for fastChannel before ordering.
	 */
	private boolean fastPayEnabled;
	//上一次银联支付的订单号
	private String lastOrderId;
	//充值模式
	private int mode;

	//充值回调监听
	IPayListener payListener = null;
	//当前显示的Activity
	Activity activity = null;
	//进度条
	private Dialog loadingDialog = null;
	
	/**
	 * Holds the picker opened most recently from onClick; onDestroy dismisses it if it is still
	 * showing.
	 */
	private PaymentOptionDialog payDialog = null;
	//任务执行器
	private TaskExecutor executor;
	//处理按钮快速点击防止重复提交
	private long lastClickTime = 0;

	public ChargeController(ChargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 启动充值界面
	 */
	public static void startCharge(Context context, PayParam param, IPayListener listener) {
		// Static, so the listener survives the jump into the new activity, where onCreate takes
		// it.
		callback = listener;
		Intent intent = new Intent();
		// These keys must match the ones onCreate reads. goodsPrice is read back with getIntExtra
		// and a default of 0.
		intent.putExtra("serverID", param.getServerId());
		intent.putExtra("roleID", param.getRoleId());
		intent.putExtra("roleName", param.getRoleName());
		intent.putExtra("cpData", param.getCpData());
		intent.putExtra("goodsPrice", param.getGoodsPrice());
		intent.putExtra("goodsName", param.getGoodsName());
		intent.putExtra("goodsDesc", param.getGoodsDesc());
		intent.putExtra("syncUrl", param.getSyncUrl());
		// Needed when context is not an Activity, because startActivity from such a context
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ChargeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Rebuilds PayParam from the extras, copies the order fields into a fresh ChargeData2, then
	 * shows the loading dialog and starts PayChannelTask. addChannels hides the dialog again when
	 * the channel list arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = activity.getIntent();
		// Without an intent there are no order fields, so the screen closes at once.
		if (null == intent) {
			activity.finish();
			return;
		}
		// Take the listener and clear the static slot, so the same listener is not handed to a
		// later activity.
		payListener = callback;
		callback = null;
		payParam = new PayParam();
		payParam.setServerId(intent.getStringExtra("serverID"));
		payParam.setRoleId(intent.getStringExtra("roleID"));
		payParam.setRoleName(intent.getStringExtra("roleName"));
		payParam.setCpData(intent.getStringExtra("cpData"));
		payParam.setGoodsPrice(intent.getIntExtra("goodsPrice", 0));
		payParam.setGoodsName(intent.getStringExtra("goodsName"));
		payParam.setGoodsDesc(intent.getStringExtra("goodsDesc"));
		payParam.setSyncUrl(intent.getStringExtra("syncUrl"));
		
		// money is in fen, as the yuan-to-fen conversion in onClick and the formatting in
		// addChannels show.
		setChargeData(new ChargeData2());
		getChargeData().serverId = payParam.getServerId();
		getChargeData().roleId = payParam.getRoleId();
		getChargeData().roleName = payParam.getRoleName();
		// goodsPrice also picks the mode. Zero or negative gives mode 0, which shows a default
		// amount of 10.00; otherwise mode 1 shows the price itself.
		getChargeData().money = payParam.getGoodsPrice();
		getChargeData().cpData = payParam.getCpData();
		getChargeData().syncUrl = payParam.getSyncUrl();
		
		// 充值模式
		setMode(payParam.getGoodsPrice() <= 0 ? 0 : 1);
		
		//任务执行器
		executor = new TaskExecutorFactory().create();
		//显示进度条
		showLoading();
		//开启查询渠道的任务
		runTask(new PayChannelTask(this), new Void[0]);
	}
	
	/**
	 * Every task goes through the executor created in onCreate, so this must not run before
	 * onCreate.
	 */
	private void runTask(AsyncTask task, Object... params) {
		Logger2.log(this, "execute");
		executor.execute(task, params);
	}

	/**
	 * 停止应用
	 */
	@Override
	public void onDestroy() {
		// A result is delivered only when a listener was handed over. ResultNotifier is posted to
		// the UI thread with this controller, when payParam holds whatever result code the payment
		// paths set.
		if (null != payListener && null != payParam) {
			getActivity().runOnUiThread(new ResultNotifier(this));
		}
		// Dismissed here because the activity is ending; hideLoading elsewhere only hides the
		// dialog so it can be reused.
		dismissLoading();
		if (null != payDialog && payDialog.isShowing()) {
			payDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the view stack instead of finishing directly; popView closes the activity
		// only when one view is left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popView();
			return true;
		}
		return false;
	}
	
	/**
	 * Hides the soft keyboard on each touch-down while a view has focus. It returns true for every
	 * action.
	 */
	public boolean hideKeyboard(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when nothing has focus, and its window token is needed for
			// the hide call.
			if (manager.isActive() && activity.getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}
		return true;
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	/**
	 * 显示操作进度条
	 */
	public void showLoading() {
		// Created once and reused. hideLoading only hides it, so later calls show the same
		// instance.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		loadingDialog.show();
	}

	public PayChannel[] getChannels() {
		return channels;
	}

	public ChargeData2 getChargeData() {
		return chargeData;
	}

	public void setChargeData(ChargeData2 chargeData) {
		this.chargeData = chargeData;
	}

	public PayChannel getSelectedChannel() {
		return selectedChannel;
	}

	public void setSelectedChannel(PayChannel selectedChannel) {
		this.selectedChannel = selectedChannel;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public List getChannelList() {
		return channelList;
	}

	public void setChannelList(List channelList) {
		this.channelList = channelList;
	}

	/**
	 * 对各按钮进行操作
	 */
	@Override
	public void onClick(View v) {
		//限制操作过于频繁
		if (System.currentTimeMillis() - lastClickTime < 1000) {
			// Any click within 1000 ms of the last one is refused and also restarts the window, so
			// rapid tapping keeps being refused until the user pauses a full second.
			Toast.makeText(activity, "操作过于频繁", Toast.LENGTH_SHORT).show();
			lastClickTime = System.currentTimeMillis();
			return;
		}
		// Dispatch is by numeric view id. An id not listed falls to default and only updates
		// lastClickTime.
		switch (v.getId()) {
		case 120:
			// Pushed onto the view stack with this as its back listener, so back returns to the
			// previous screen.
			WebPageContainer container = new WebPageContainer(activity);
			container.setBackClickListener(this);
			pushView(container);
			break;
			
		case 123:
		case 10002:
		case 20001:
			//返回上一个视图
			popView();
			break;
		case 30001:
			// amountView is null only before addChannels has built it, and then money keeps its
			// current value.
			if (null != amountView) {
				String amount = amountView.getAmount();
				try {
					//将元转为分
					float money = Float.parseFloat(amount);
					// Math.round rather than a cast, so a float product just below a whole number
					// is not cut down; "12.34" gives 1234.
					getChargeData().money = Math.round(money * 100);
					// Zero, negative and sub-fen inputs are refused here; "0.004" gives 0.4, which
					// rounds to 0.
					if (getChargeData().money <= 0) {
						Toast.makeText(activity, "请正确填写充值金额", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If the float parse throws, money starts again from 0 and the text is tried
					// as a plain integer, used as it stands. If money is still 0 it is refused
					// below.
					getChargeData().money = 0;
					try {
						getChargeData().money = Integer.parseInt(amount);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (getChargeData().money <= 0) {
						Toast.makeText(activity, "请正确填写充值金额", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			//如果是支付宝支付
			if (getSelectedChannel().paymentId == 13 && fastPayEnabled) {
				// The swap happens only when addChannels found the paymentId 27 channel. It lasts
				// until another list item is clicked, so later orders also use fastChannel.
				Logger2.log(this, "Choose Alipay to pay for charge");
				if (null != fastChannel) {
					setSelectedChannel(fastChannel);
				}
			}
			// The order carries the paymentId of the channel in force after any swap.
			getChargeData().paymentId = getSelectedChannel().paymentId;
			Logger2.log(this, "mChargeData------>" + getChargeData().toString());
			//显示进度条
			showLoading();
			//开启充值任务
			runTask(new ChargeOrderTask(this, getChargeData()), new Void[0]);
			break;
			
		case 30002:
			//到这来就是点击充值按钮了
			ChargeData2 inputChargeData = cardView.buildOrder(getChargeData());
			//不为空就进行充值
			if (inputChargeData != null) {
				// Only paymentIds 23, 24 and 25 may place a card order; any other selected channel
				// is refused with a toast.
				if (getSelectedChannel().paymentId != 23 && getSelectedChannel().paymentId != 24 && getSelectedChannel().paymentId != 25) {
					Toast.makeText(activity, "请选择充值卡类型", Toast.LENGTH_SHORT).show();
					return;
				}
				inputChargeData.paymentId = getSelectedChannel().paymentId;
				Logger2.log(this, "mChargeData------>" + inputChargeData.toString());
				//开启充值任务
				runTask(new ChargeOrderTask(this, inputChargeData), new Void[0]);
			} else {
				// buildOrder gave null, so nothing is ordered.
				return;
			}
			break;
			
		case 30003:
			//弹出选择框
			payDialog = new PaymentOptionDialog(activity, amountView);
			// Each press builds a new dialog and replaces payDialog, so onDestroy can dismiss only
			// the latest one.
			PaymentOptionAdapter adapter = new PaymentOptionAdapter(activity, getSelectedChannel());
			payDialog.setAdapter(adapter);
			payDialog.show();
			break;
			
		case 30004:
			//弹出选择框
			payDialog = new PaymentOptionDialog(activity, cardView);
			PaymentOptionAdapter cardAdapter = new PaymentOptionAdapter(activity, getSelectedChannel());
			payDialog.setAdapter(cardAdapter);
			payDialog.show();
			break;

		default:
			break;
		}
		// Reached only by paths that did not return early, so refused input leaves the one-second
		// window unchanged.
		lastClickTime = System.currentTimeMillis();
	}

	/**
	 * 添加支付方式，显示充值金额选择或充值卡密码输入界面
	 */
	public void addChannels(String jsonData, PayChannel[] channelArray) {
		// Takes the channel query result: it hides the loading dialog, keeps the full array, and
		// builds the list view from the channels that are shown.
		Logger2.log(this, "begin to add payChannal");
		hideLoading();
		// The full array is kept, hidden channels included; onItemClick scans it for type-11
		// channels.
		channels = channelArray;
		if (null != channelArray && channelArray.length > 0) {
			List list = new ArrayList();
			for (int i = 0; i < channelArray.length; i++) {
				//部分支付方式不显示在列表中，快速支付方式单独记录
				if (channelArray[i].paymentId == 27 || channelArray[i].paymentId == 23 || channelArray[i].paymentId == 24) {
					// Ids 23 and 24 stay only in channels, not in the list. Id 27 also turns on
					// fastPayEnabled, and if several channels have it, the last one wins.
					if (channelArray[i].paymentId == 27) {
						fastPayEnabled = true;
						fastChannel = channelArray[i];
						Logger2.log(this, "PaymentId Pay Fast No UI and support to AlipayFast");
					}
					continue;
				}
				list.add(channelArray[i]);
			}
			//没有可显示的支付方式，同样关闭当前窗口
			if (list.isEmpty()) {
				// With nothing to list, the activity finishes; onDestroy still hands a result to
				// the listener.
				activity.finish();
				return;
			}
			//默认选中第一种支付方式
			((PayChannel)list.get(0)).selected = true;
			//默认第一个为选中的支付方式
			setSelectedChannel((PayChannel) list.get(0));
			// The first listed channel is preselected both by its flag and in selectedChannel,
			// which onClick dereferences without a null check.
			channelView = new PayChannelListView(activity, jsonData, list);
			
			//充值界面分为充值和充值卡充值两种
			amountView = new RechargeView(activity, getMode());
			if (getMode() == 0) {
				amountView.setAmount("10.00");
			} else {
				// The preset fen price is shown in yuan: 1234 becomes "12.34" and 5 becomes
				// "0.05".
				amountView.setAmount(String.format("%d.%02d", getChargeData().money / 100, getChargeData().money % 100));
			}
			//设置充值界面的事件
			amountView.setClickListener(this);
			// The amount view is added here without going through onItemClick, so the first screen
			// shows it whatever the preselected channel's paymentType.
			channelView.detailLayout.addView(amountView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

			amountView.setTitle(channelView.jsonData);
			amountView.setSubtitle(channelView.jsonData);

			channelView.setOnItemClickListener(this);
			//充值渠道视图添加点击事件
			channelView.setClickListener(this);
			channelView.setBackClickListener(this);
			//缓存该视图
			pushView(channelView);
			channelView.setItems(list);
		} else {
			//如果支付方式为空，则关闭当前窗口
			activity.finish();
		}
	}

	/**
	 * 隐藏操作进度条
	 */
	public void hideLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			// hide keeps the dialog for showLoading to reuse, while dismissLoading is the final
			// teardown used by onDestroy.
			loadingDialog.hide();
		}
	}

	public void dismissLoading() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 切换选中的支付方式
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		// The channel comes from the parent's adapter, but the flags are reset on channelView's
		// adapter at the same position, so both must hold the same items in the same order.
		setSelectedChannel((PayChannel) parent.getAdapter().getItem(pos));
		List list = channelView.getAdapter().getItems();
		for (int i = 0; i < list.size(); i++) {
			((PayChannel)list.get(i)).selected = false;
		}
		((PayChannel)list.get(pos)).selected = true;
		Logger2.log(this, "选中的支付方式:" + ((PayChannel)list.get(pos)).paymentName);
		// Redraw so that only the clicked row shows as selected.
		channelView.getAdapter().notifyDataSetChanged();
		if (getSelectedChannel() != null) {
			// paymentType picks the detail pane. Types 2, 3, 4, 12 and 50 show the amount view,
			// type 11 shows the card form, and any other type leaves the pane as it was.
			switch (getSelectedChannel().paymentType) {
			case 2:
			case 3:
			case 4:
			case 12:
			case 50:
				Logger2.log(this, "paymentType: " + getSelectedChannel().paymentType);
				Logger2.log(this, "chargeData: " + getChargeData().toString());
				// Fallback used only if addChannels did not build the view; here the amount is
				// shown as the raw money value.
				if (amountView == null) {
					amountView = new RechargeView(activity, getMode());
					amountView.setAmount(String.valueOf(getChargeData().money));
					amountView.setClickListener(this);
				}
				amountView.setTitle(channelView.jsonData);
				amountView.setSubtitle(channelView.jsonData);
				// The pane is cleared first so it holds one detail view at a time; the same
				// amountView instance is reused on each switch.
				channelView.detailLayout.removeAllViews();
				channelView.detailLayout.addView(amountView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				break;
			
			case 11://这是所选卡的类别
				// Rebuilt from the full channels array on each type-11 click, so it can include
				// channels hidden from the list.
				setChannelList(new ArrayList());
				for (int i = 0; i < getChannels().length; i++) {
					if (getChannels()[i].paymentType == 11) {
						getChannelList().add(getChannels()[i]);
					}
				}
				// A new card form is made each time, so earlier input in it is dropped. The amount
				// is whole yuan: 1234 fen gives "12".
				cardView = new RechargeFormView(activity, channelView.jsonData, this);
				cardView.setAmount(String.valueOf(getChargeData().money / 100));
				cardView.setClickListener(this);
				channelView.detailLayout.removeAllViews();
				channelView.detailLayout.addView(cardView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 缓存视图
	 */
	public void pushView(View v) {
		Logger2.log(this, "excute");
		// The old top view only loses focus. It stays on the stack so popView can bring it back.
		if (viewStack.size() > 0) {
			((View)viewStack.peek()).clearFocus();
		}
		viewStack.push(v);
		v.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
		// setContentView replaces the whole activity content with the pushed view.
		activity.setContentView(v);
		v.requestFocus();
	}

	/**
	 * 取出缓存的视图
	 */
	public void popView() {
		Logger2.log(this, "excute");
		// The bottom view is never popped: with one view left, back closes the activity.
		if (viewStack.size() > 1) {
			((View)viewStack.pop()).clearFocus();
			View v = (View)viewStack.peek();
			v.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
			activity.setContentView(v);
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(null, 0);
			v.requestFocus();
		} else {
			activity.finish();
		}
	}

	/**
	 * 支付后回调服务器
	 */
	public void notifyServer(PayResult2 result, ChargeData2 data) {
		// The upload runs on its own thread so the caller is not blocked; data may be null, as the
		// WeChat failure paths pass.
		new Thread(new PayInfoUploadTask(this, data, result)).start();
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * 发起支付请求
	 */
	public void startPayRequest(Result2 result, ChargeResult2 order) {
		// Shows a dialog with the server's description, then starts EasyPayThread, whose outcome
		// goes to a RechargeResultHandler bound to this controller.
		new PayDialog(activity, result.resultDescr, null, getChargeData().paymentId).show();
		new EasyPayThread(this, order, new RechargeResultHandler(this)).start();
	}

	/**
	 * 微信支付
	 */
	public void payByWechat(ChargeResult2 chargeResult) {
		try{
			// 微信支付
			//如果有将微信支付需要的TN(交易号)返回
			if(!TextUtils.isEmpty(chargeResult.resultStr)){
				// Checked only when a payment string came back. A non-zero code means the plugin
				// is not called and a failure is reported instead.
				int supportCode = checkWechatSupport();
				if(supportCode == 0 && !TextUtils.isEmpty(chargeResult.resultStr)){
					PreSignMessageUtil preSign = new PreSignMessageUtil();
					// 订单号
		            String orderNo = "123";
		            //当前订单的支付时间，结合响应参数 mhtOrderTimeOut，可以计算出支付截止时间
		            String mhtOrderStartTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		            preSign.appId = "YOUR_IPAYNOW_APP_ID"; //应用id
		            preSign.mhtOrderNo = orderNo;
		            preSign.mhtOrderName = "12323";
		            preSign.mhtOrderType = "01"; //固定不变
		            preSign.mhtCurrencyType = "156"; //156 表示人民币， 固定不变
		            preSign.mhtOrderAmt = "1";
		            preSign.mhtOrderDetail = "123342";
		            preSign.mhtOrderTimeOut = "3600";
		            preSign.mhtOrderStartTime = mhtOrderStartTime;
		            preSign.notifyUrl = "123";
		            preSign.mhtCharset = "UTF-8";
		            preSign.mhtReserved = "test";
		            preSign.consumerId = "456123"; //用户在商户系统中的唯一id
		            preSign.consumerName = "demo_user";
		            preSign.payChannelType = "" + DeviceInfoProvider.config.channelType;
		            // 拿到签名的结果
		            preSign.generatePreSignMessage();
					// The plugin gets the activity and an IpaynowResultListener for this order
					// before pay is called, so the outcome reaches that listener.
					WechatPayPlugin.getInstance().init(getActivity());
					WechatPayPlugin.getInstance().setCallResultReceiver(new IpaynowResultListener(this, chargeResult));
					WechatPayPlugin.getInstance().pay(chargeResult.resultStr);
					// Hidden once the plugin has started; the result arrives later through the
					// listener.
					hideLoading();
				}else{
					//不支持微信支付，不发起支付
					Logger2.log(this, "不发起第三方微信支付");
					hideLoading();
					// The failure is reported with orderStatus 0, result code 2 on payParam for
					// the listener, and a description chosen by the support code.
					PayResult2 result = new PayResult2();
					result.paymentId = getSelectedChannel().paymentId;
					result.orderId = chargeResult.orderId;
					result.orderStatus = 0;//电子商务支付结果(默认失败码)
					payParam.setResultCode(2);
					payParam.setResultDesc("没有充值行为");
					// Codes 1 and 2 have texts here, but checkWechatSupport returns only 0 or 3.
					switch(supportCode){
					case 1:
						result.orderDescr = "没有充值行为:微信APP未安装";
						break;
					case 2:
						result.orderDescr = "没有充值行为:当前微信版本不支持支付";
						break;
					case 3:
						result.orderDescr = "没有充值行为:应用微信支付配置不正确";
						break;
					default:
						result.orderDescr = "没有充值行为";
						break;
					}
					//回调服务器，通知服务器充值失败
					notifyServer(result, null);
					Logger2.log(this, "微信支付后回调服务器: "+result.toString());
					new PayDialog(activity, "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！", result).show();
				}
			}else{
				//一些非法情况,是否服务器已经不支持微信方式
				hideLoading();
				Logger2.log(this, "获取微信支付参数失败");
				Toast.makeText(getActivity(), "服务器不支持微信支付", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			// Any exception from the checks, the pre-sign step or the plugin lands here and is
			// reported much like an unsupported device, with its own description.
			e.printStackTrace();
			//回调服务器,通知服务器充值失败异常情况
			Logger2.log(this, "不发起微信支付");
				hideLoading();
				PayResult2 result = new PayResult2();
				result.paymentId = getSelectedChannel().paymentId;
				result.orderId = chargeResult.orderId;
				result.orderStatus = 0;	//默认失败
				result.orderDescr = "没有充值行为:微信支付异常";
				payParam.setResultCode(2);
				payParam.setResultDesc("没有充值行为");
				notifyServer(result, null);
				Logger2.log(this, "微信支付后回调服务器: "+result.toString());
				new PayDialog(activity, "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！", result).show();
				hideLoading();
		}
	}
	
	/**
	 * 检查微信支付支持情况
	 */
	public int checkWechatSupport(){
		// Returns 0 when the plugin's notify activity is declared in the app, and otherwise 3
		// after a toast; it yields no other code.
		int errCode = 0;
		//检测是否声明了微信支付回调的Activity
		boolean isExistWXActivity = AppInfoUtil.isActivityDeclared(getActivity(),"com.ipaynow.wechatpay.plugin.inner_plugin.wechat_plugin.activity.WeChatNotifyActivity");
		if(!isExistWXActivity){
			Toast.makeText(getActivity(), "应用微信配置错误", Toast.LENGTH_SHORT).show();
			errCode = 3;
		}
		return errCode;
	}
	
	/**
	 * 支付宝支付
	 */
	public void payByAlipay(ChargeResult2 order) {
		//隐藏进度条
		hideLoading();
		// AlipayPayThread reports to an AlipayResultHandler, which is given the order id to report
		// against.
		new AlipayPayThread(this, order, new AlipayResultHandler(this, order.orderId)).start();
	}
	
	/**
	 * 银联支付
	 */
	public void payByUnionPay(ChargeResult2 order, int code) {
		// Kept for onActivityResult, which reports against this id because the payment result
		// comes back later as an activity result.
		lastOrderId = order.orderId;
		String tn = order.resultStr;
		
		//"00"表示连接生产环境，"01"表示连接测试环境
		String mode = code == 0 ? "00" : "01";
		
		// code 0 gives "00"; 1 or any other value gives "01".
		UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null, tn, mode);
	}

	/**
	 * 相应窗口返回的数值
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled only when data is present. Every request code is treated as this payment's
		// result, and lastOrderId from payByUnionPay names the order.
		if (data != null) {
			String result = "充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，祝您游戏愉快！";
			PayResult2 payResult = new PayResult2();
			payResult.paymentId = getChargeData().paymentId;
			payResult.orderId = lastOrderId;
			// pay_result is compared without case. Any other value leaves orderStatus as
			// PayResult2 sets it and payParam unchanged, yet still shows the in-progress text and
			// notifies the server.
			String payStatus = data.getExtras().getString("pay_result");
			if (payStatus.equalsIgnoreCase("success")) {
				result = "充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，祝您游戏愉快！";
				payResult.orderStatus = 1;
				payResult.orderDescr = "支付流程完成";
				payParam.setResultCode(0);
				payParam.setResultDesc("有充值行为");
				// The reported price becomes the amount actually charged, which in mode 0 can
				// differ from the original goodsPrice.
				payParam.setGoodsPrice(getChargeData().money);
			} else if (payStatus.equalsIgnoreCase("fail")) {
				result = "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！";
				payResult.orderStatus = 0;
				payResult.orderDescr = "支付流程未完成";
				payParam.setResultCode(2);
				payParam.setResultDesc("没有充值行为");
				payParam.setGoodsPrice(getChargeData().money);
			} else if (payStatus.equalsIgnoreCase("cancel")) {
				result = "充值失败，请重新充值，如有疑问，请联系客服，祝您游戏愉快！";
				payResult.orderStatus = 0;
				payResult.orderDescr = "支付流程未完成";
				payParam.setResultCode(2);
				payParam.setResultDesc("没有充值行为");
				payParam.setGoodsPrice(getChargeData().money);
			}
			new PayDialog(activity, result, payResult, payResult.paymentId).show();
			notifyServer(payResult, getChargeData());
			hideLoading();
		}
	}
}
