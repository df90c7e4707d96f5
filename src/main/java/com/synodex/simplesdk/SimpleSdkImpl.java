/*
 * Adapts the generic ISimpleSdk interface to the MiCommplatform game SDK: doInit registers the app
 * id and key and fixes the screen orientation, doLogin starts the platform login, and the
 * four-argument doPay starts an online payment. Login results come back through
 * onLoginProcessListener, which posts a code to the handler. The handler then checks the session
 * with the game server through GetDataImpl and reports a LoginInfo to the listener saved by
 * doLogin. mPlatformInfo is shared by all steps and must hold appid and appkey before doInit runs.
 * Most lifecycle and optional hooks just return false.
 */
package com.synodex.simplesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fy.simplesdk.GetDataImpl;
import com.fy.simplesdk.ISimpleSdk;
import com.fy.simplesdk.InitInfo;
import com.fy.simplesdk.Logger;
import com.fy.simplesdk.LoginInfo;
import com.fy.simplesdk.PayInfo;
import com.fy.simplesdk.RoleInfo;
import com.fy.simplesdk.SimpleSdk;
import com.fy.simplesdk.SimpleSdkListener;
import com.fy.simplesdk.eneity.Args;
import com.fy.simplesdk.eneity.ChargeResult;
import com.fy.simplesdk.eneity.PayResult;
import com.fy.simplesdk.eneity.PlatformInfo;
import com.fy.simplesdk.eneity.Session;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class SimpleSdkImpl implements ISimpleSdk {
	private boolean isInitSuccess = false;
	private SimpleSdkListener mLoginListener;
	private Activity loginactivity;
	private Activity payactivity;
	private PlatformInfo mPlatformInfo;
	public static MiAppInfo appInfo;
	private PayInfo mpayInfo;
	private int screenOrientation;
	private String session;
	private MiAccountInfo accountInfo;

	/**
	 * Handler() binds to the looper of the thread that builds this object, so login handling runs
	 * there rather than inside the SDK callback. The codes are 30000 for success, 40000 for
	 * failure and 70000 for a login already in progress.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:
				Args args = new Args();
				// The Mi session id is sent with operation "1". On success, the Mi uid becomes
				// both the platform user id and the user name, and then sign info is requested.
				args.arg2 = accountInfo.getSessionId();
				args.operation = "1";
				GetDataImpl.getIntance(loginactivity).submitArgs2Server(args,
						getPlatformInfo(loginactivity),
						new OnFrameHttpResultListener() {
							// One LoginInfo is made per server submission and is filled by
							// whichever nested callback finishes.
							LoginInfo mLoginInfo = new LoginInfo();

							@Override
							public void onSuccess(Object obj, int type) {
								getPlatformInfo(loginactivity).platformUserId = ""
										+ accountInfo.getUid();
								getPlatformInfo(loginactivity).platformUsername = ""
										+ accountInfo.getUid();
								GetDataImpl.getIntance(loginactivity)
										.getSignInfofromSever(
												getPlatformInfo(loginactivity),
												new OnFrameHttpResultListener() {

													@Override
													public void onSuccess(
															Object obj,
															int type) {
														Session session = (Session) obj;
														// A non-null Session gives result code 0, with the
														// account as user id and name plus its sign and
														// login time. A null Session or a failed request
														// gives code 2.
														if (session != null) {
															mLoginInfo
																	.setResultCode(0);
															mLoginInfo
																	.setResultDesc("登录成功");
															getPlatformInfo(
																	loginactivity).platformUsername = session.userAccount;
															mLoginInfo
																	.setUserId(session.userAccount);
															mLoginInfo
																	.setUserName(session.userAccount);
															mLoginInfo
																	.setSignKey(session.sign);
															mLoginInfo
																	.setTimestamp(session.loginTime);
															mLoginListener
																	.onLoginState(mLoginInfo);
														} else {
															mLoginInfo
																	.setResultCode(2);
															mLoginInfo
																	.setResultDesc("登录失败");
															mLoginListener
																	.onLoginState(mLoginInfo);
														}
													}

													@Override
													public void onFail() {
														mLoginInfo
																.setResultCode(2);
														mLoginInfo.setResultDesc("登录失败");
														mLoginListener.onLoginState(mLoginInfo);
													}
												});

								// This toast shows as soon as the first request succeeds, before
								// the sign-info request has answered.
								Toast.makeText(loginactivity, "登录成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFail() {
								mLoginInfo
										.setResultCode(2);
								mLoginInfo.setResultDesc("登录失败");
								mLoginListener.onLoginState(mLoginInfo);

							}
						});
				break;
			case 40000:
				Toast.makeText(loginactivity, "登录失败", Toast.LENGTH_SHORT).show();
				LoginInfo failed = new LoginInfo();
				failed.setResultCode(2);
				failed.setResultDesc("登录失败");
				mLoginListener.onLoginState(failed);
				break;

			// Shows only a toast; the login listener is not called for this code.
			case 70000:
				Toast.makeText(loginactivity, "正在执行，不要重复操作",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	OnLoginProcessListener onLoginProcessListener = new OnLoginProcessListener() {
		@Override
		public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
			// Code 0 stores the account and session id, and -18006 maps to the repeated-operation
			// message. Every other code counts as a failure.
			if (code == 0) {
				accountInfo = miAccountInfo;
				session = accountInfo.getSessionId();
				handler.sendEmptyMessage(30000);
			} else if (-18006 == code) {
				handler.sendEmptyMessage(70000);
			} else {
				handler.sendEmptyMessage(40000);
			}

		}
	};

	@Override
	public boolean onAppCreate(Application application) {
		return false;
	}

	@Override
	public boolean attachBaseContext(Context base, Application app) {
		return false;
	}

	@Override
	public boolean onResume(Activity activity) {
		return false;
	}

	@Override
	public boolean onPause(Activity activity) {
		return false;
	}

	@Override
	public boolean onDestroy(Activity activity) {
		// Calls miAppExit on every activity destroy and only logs the returned code.
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
			@Override
			public void onExit(int errorcode) {
				Log.e("errorCode===", errorcode + "");
			}
		});
		return false;
	}

	@Override
	public boolean onNewIntent(Activity activity, Intent intent) {
		return false;
	}

	@Override
	public boolean onStop(Activity activity) {
		return false;
	}

	@Override
	public boolean onRestart(Activity activity) {
		return false;
	}

	@Override
	public boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean doInit(Activity activity, InitInfo initinfo,
			SimpleSdkListener listener) {
		appInfo = new MiAppInfo();
		// Reads mPlatformInfo directly, so getPlatformInfo or updatePlatformInfo must have set it
		// first.
		appInfo.setAppId(mPlatformInfo.appid);
		appInfo.setAppKey(mPlatformInfo.appkey);
		MiCommplatform.Init(activity.getApplicationContext(), appInfo);
		// The chosen orientation is applied to the activity and kept in screenOrientation. Init is
		// marked successful without waiting for any platform result.
		if (initinfo.isLandscape()) {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		activity.setRequestedOrientation(screenOrientation);
		isInitSuccess = true;
		return false;
	}

	@Override
	public boolean doLogin(final Activity activity, LoginInfo loginInfo,
			final SimpleSdkListener listener) {
		loginactivity = activity;
		// The listener is stored after miLogin is called, and the handler reports to it later.
		MiCommplatform.getInstance().miLogin(activity,
				onLoginProcessListener);
		this.mLoginListener = listener;
		return false;
	}

	@Override
	public boolean doPay(Activity activity, PayInfo payInfo,
			SimpleSdkListener listener) {
		return false;
	}

	@Override
	public boolean doExit(Activity activity, SimpleSdkListener listener) {
		// With a listener, exit is reported as code 0 and the user is logged out through the
		// shared SimpleSdk. With no listener, nothing happens.
		if (listener != null) {
			listener.onExitState(0, "");
			SimpleSdk.getInstance().doLoginout(activity);
		}
		return false;
	}

	@Override
	public boolean doSwitchLogin(Activity activity,
			LoginInfo loginInfo, SimpleSdkListener listener) {
		return false;
	}

	@Override
	public boolean doPay(Activity activity, final PayInfo payInfo,
			ChargeResult chargeResult, SimpleSdkListener listener) {
		final Activity payactivity = activity;
		MiBuyInfoOnline online = new MiBuyInfoOnline();
		online.setCpOrderId(chargeResult.orderId);
		online.setCpUserInfo("cpUserINfo");
		// A price that divides evenly by 100 becomes the MiBi amount, so 600 gives 6. Any other
		// price only shows a toast.
		if (payInfo.getGoodsPrice() % 100 == 0) {
			online.setMiBi(payInfo.getGoodsPrice() / 100);
		} else {
			Toast.makeText(activity, "最小要1元", Toast.LENGTH_SHORT).show();
		}

		Bundle mBundle = new Bundle();
		// balance carries the raw price as text, and vip, lv and partyName are left null.
		mBundle.putString("balance", String.valueOf(payInfo.getGoodsPrice()));
		mBundle.putString("vip", null);
		mBundle.putString("lv", null);
		mBundle.putString("partyName", null);
		mBundle.putString("roleName", payInfo.getRoleName());
		mBundle.putString("roleId", payInfo.getRoleId());
		mBundle.putString("serverName", payInfo.getServerName());
		// payResult is prepared before the payment starts and is sent to the server only when the
		// platform reports code 0. Other codes are ignored.
		final PayResult payResult = new PayResult();
		payResult.orderId = chargeResult.orderId;
		payResult.paymentId = "22";
		payResult.orderStatus = 0;
		payResult.orderDescr = payInfo.getResultDesc();

		MiCommplatform.getInstance().miUniPayOnline(activity, online, mBundle,
				new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						switch (code) {
						case 0:
							GetDataImpl.getIntance(payactivity)
									.saveChargeData2Sever(payResult,
											new OnFrameHttpResultListener() {

												@Override
												public void onSuccess(
														Object obj, int type) {

												}

												@Override
												public void onFail() {

												}
											});
							break;
						default:
							break;
						}
					}
				});
		return false;

	}

	@Override
	public boolean submitRoleInfo(Activity activity,
			RoleInfo roleInfo) {
		return false;
	}

	@Override
	public boolean submitValidUser(Activity activity) {
		return false;
	}

	@Override
	public boolean setSwitchLoginListener(
			SimpleSdkListener switchLoginListener) {
		return false;
	}

	@Override
	public boolean setAccountInvalidListener(
			SimpleSdkListener accountInvalidListener) {
		return false;
	}

	@Override
	public PlatformInfo getPlatformInfo(Context context) {
		// Created once with platformId 6. appid and appkey are filled only when testPlatform is
		// true, which it never is here, so they stay unset until updatePlatformInfo replaces the
		// object.
		if (mPlatformInfo == null) {
			mPlatformInfo = new PlatformInfo();
			mPlatformInfo.platformId = 6;
			if (testPlatform()) {
				mPlatformInfo.appid = "YOUR_MI_APP_ID";
				mPlatformInfo.appkey = "YOUR_MI_APP_KEY";
			}
		}
		Logger.d(SimpleSdkImpl.this, "platform:"
				+ mPlatformInfo.toString());
		return mPlatformInfo;
	}

	@Override
	public boolean testPlatform() {
		return false;
	}

	@Override
	public boolean isSupportUnFixedPay() {
		return false;
	}

	@Override
	public boolean updatePlatformInfo(PlatformInfo platformInfo) {
		// Replaces the whole object, including the ids that doInit reads.
		mPlatformInfo = platformInfo;
		return false;
	}

	@Override
	public boolean hasExitDialog(Activity activity) {
		return false;
	}

	@Override
	public boolean isInitSuccess() {
		return isInitSuccess;
	}

	@Override
	public void doLoginout(Activity activity) {

	}

}
