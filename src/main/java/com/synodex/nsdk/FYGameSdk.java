/*
 * A process-wide singleton that routes game calls to the SDK's controllers and to ApiClient.
 * Login, pay and float-view calls go straight to LoginController, ChargeController and
 * ControllerView. Reports run on new threads with the application context, so they return at once
 * and give the caller no result.
 */
package com.synodex.nsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.synodex.nsdk.api.ApiAction;
import com.synodex.nsdk.charge.ChargeController;
import com.synodex.nsdk.charge.ControllerView;
import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.GameRoleInfo;
import com.synodex.nsdk.model.PlatformInfo2;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.util.AccountStore;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;
import com.synodex.sdk.location.TCLocationUtil;

import java.util.List;

/**
 * The SDK's entry for the game: login, pay, reports and the floating icon. init must come first;
 * the calls without a context use the activity given there.
 */
public class FYGameSdk {

	private static FYGameSdk instance;

	/**
	 * Set by init and held for the singleton's lifetime; a call made before init passes null to
	 * the controllers.
	 */
	private Activity activity;

	public static synchronized FYGameSdk getInstance() {
		if (instance == null) {
			instance = new FYGameSdk();
		}
		return instance;
	}

	public void init(Activity activity, boolean landscape) {
		this.activity = activity;
		// The stores and the background thread get the application context, not the activity.
		final Context context = activity.getApplicationContext();
		SettingsStore.init(context);
		ApiClient.getInstance(context);
		TCLocationUtil.getInstance().init(context);
		// Only an empty session is filled, so a session set earlier in the process wins over the
		// saved list; the first stored account is taken as it is.
		if (SynodexAppService.session == null) {
			List<Session2> accounts = AccountStore.getInstance(context).getAccounts();
			if (!accounts.isEmpty()) {
				SynodexAppService.session = accounts.get(0);
			}
		}
		// requestBaseData runs before SynodexAppService init on the same thread, so init starts
		// only after that call returns.
		new Thread() {
			@Override
			public void run() {
				ApiClient.getInstance(context).requestBaseData();
				new SynodexAppService().init();
			}
		}.start();
	}

	public void setDebug(boolean debug) {
		Logger2.setDebugEnabled(debug);
		// One flag switches both logging and ApiAction's test mode; this method cannot set them
		// separately.
		ApiAction.setTestMode(debug);
	}

	public void requestLoginManual(ILoginListener listener) {
		LoginController.launch(activity, listener);
	}

	public void requestLoginAuto(ILoginListener listener) {
		LoginController.checkAndLogin(activity, listener);
	}

	public void requestPay(Activity activity, PayParam param, IPayListener listener) {
		ChargeController.startCharge(activity, param, listener);
	}

	/**
	 * Logs out: the session is dropped, so the next login starts afresh.
	 */
	public void requestExit() {
		// Only in-memory state is cleared; accounts saved through AccountStore stay, so a later
		// init with no session can restore one.
		SynodexAppService.loggedIn = false;
		SynodexAppService.session = null;
	}

	/**
	 * infoCode goes unchanged into GameRoleInfo.infoType, and the report is sent with a newly
	 * constructed PlatformInfo2.
	 */
	public void submitRoleInfo(Activity activity, int infoCode, String roleId, String roleName,
			String roleLevel, String serverId, String serverName) {
		final Context context = activity.getApplicationContext();
		final GameRoleInfo role = new GameRoleInfo();
		role.infoType = infoCode;
		role.roleId = roleId;
		role.roleName = roleName;
		role.roleLevel = roleLevel;
		role.serverId = serverId;
		role.serverName = serverName;
		new Thread() {
			@Override
			public void run() {
				ApiClient.getInstance(context).reportRoleInfo(role, new PlatformInfo2());
			}
		}.start();
	}

	/**
	 * The activity only supplies the application context; no user data goes with this report.
	 */
	public void submitValidUser(Activity activity) {
		final Context context = activity.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				ApiClient.getInstance(context).reportStatus();
			}
		}.start();
	}

	public void showFloatView(Activity activity, int x, int y) {
		// Uses the activity passed here, while hide and remove use the one stored by init.
		ControllerView.getInstance(activity).show(activity, x, y);
	}

	public void hideFloatView() {
		ControllerView.getInstance(activity).setVisibility(View.GONE);
	}

	public void removeFloatView() {
		ControllerView.getInstance(activity).dismiss();
	}
}
