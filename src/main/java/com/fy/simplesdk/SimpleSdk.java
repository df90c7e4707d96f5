/*
 * Acts as a single shared entry point for game code's init, login, pay, exit, role reporting and
 * activity lifecycle calls. It combines FYGameSdk, server requests made through GetDataImpl, and
 * an optional ISimpleSdk plugin loaded by reflection. doInit must run first because it fills
 * mPlatformInfo and chargeSetting, which later methods read without null checks. For platformId
 * 101, many methods skip the plugin and use FYGameSdk alone. Other ids delegate to the plugin and
 * fall back to fixed defaults when it is missing or throws; server and SDK results arrive later
 * through callback objects that hold this instance.
 */
package com.fy.simplesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.synodex.nsdk.FYGameSdk;
import com.synodex.nsdk.PayParam;
import com.fy.simplesdk.dialog.DialogItem;
import com.fy.simplesdk.dialog.PayConfirmDialog;
import com.fy.simplesdk.debug.DebugConfig;
import com.fy.simplesdk.eneity.ChargeData;
import com.fy.simplesdk.eneity.ChargeResult;
import com.fy.simplesdk.eneity.ChargeSetting;
import com.fy.simplesdk.eneity.PlatformInfo;
import com.fy.simplesdk.eneity.XxGameRoleInfo;

import java.io.File;

public class SimpleSdk implements ISimpleSdk {
    /**
     * Holds the reflected plugin class; it is assigned only when Class.forName succeeds.
     */
    private Class pluginClass = null;
    /**
     * Cached plugin instance; while it stays null, every initSimpleSdkPlugin call repeats the
     * reflective lookup.
     */
    ISimpleSdk simpleSdkImpl = null;
    private static SimpleSdk instance;

    /**
     * Set by doInit, from the plugin or as a default with platformId 101; doLogin, doPay,
     * ExitAction and the lifecycle methods read platformId from it directly.
     */
    PlatformInfo mPlatformInfo = null;
    /**
     * Listener passed to the most recent doPay, used by payCallback.
     */
    private SimpleSdkListener payListener = null;
    /**
     * Returned by doExit on its UI-thread path; it starts true, is package-visible, and no method
     * in this class assigns it.
     */
    boolean exitResult = true;

    /**
     * Created in doInit and reused by doPay: the same object is handed to getChargeSetting, and
     * doPay reads chargeType and money from it.
     */
    ChargeSetting chargeSetting = null;

    /**
     * Creates the shared instance on first call and returns the same object afterwards, so every
     * caller shares the state fields above.
     */
    public static SimpleSdk getInstance() {
        if (instance == null) {
            instance = new SimpleSdk();
        }
        return instance;
    }

    static {
        // Runs once when the class loads; if a file named DEBUG exists at the external storage
        // root, both Logger debug output and DebugConfig debug mode are enabled.
        final File debugFile = new File(Environment.getExternalStorageDirectory(), "DEBUG");
        Logger.setDebug(debugFile.exists());
        DebugConfig.setDebugEnabled(debugFile.exists());
    }

    public SimpleSdk() {

    }

    /**
     * Instantiates the plugin class by name and returns the cached object once that succeeds. It
     * returns null when the class is absent (logged at verbose level) or instantiation fails
     * (stack trace printed), and every caller uses that null to choose its fallback.
     */
    final Object initSimpleSdkPlugin() {
        if (simpleSdkImpl != null) {
            return simpleSdkImpl;
        } else {
            Logger.d(this, "excute");
            try {

                pluginClass = Class.forName("com.synodex.simplesdk.SimpleSdkImpl");
                if (pluginClass != null) {
                    // newInstance needs an accessible no-arg constructor; if the class does not
                    // implement ISimpleSdk, the cast throws ClassCastException, which the catch
                    // below handles.
                    simpleSdkImpl = (ISimpleSdk) pluginClass.newInstance();
                }
            } catch (Exception e) {
                if (e instanceof ClassNotFoundException) {
                    Logger.v(this, "com.fy.simplesdk.SimpleSdkImpl not found");
                } else {
                    e.printStackTrace();
                }
            }
            return simpleSdkImpl;
        }
    }

    /**
     * Returns the plugin's result, or false when the plugin is missing or throws; onAppCreate
     * below follows the same rule.
     */
    @Override
    public boolean attachBaseContext(Context base, Application app) {
        Logger.d(this, "excute");
        if (initSimpleSdkPlugin() != null) {
            boolean result = false;
            try {
                result = simpleSdkImpl.attachBaseContext(base, app);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            return false;
        }
    }

    @Override
    public boolean onAppCreate(Application app) {
        Logger.d(this, "excute");
        if (initSimpleSdkPlugin() != null) {
            boolean result = false;
            try {
                result = simpleSdkImpl.onAppCreate(app);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            return false;
        }
    }

    /**
     * Always false for this facade; doExit asks the plugin's hasExitDialog instead.
     */
    @Override
    public boolean hasExitDialog(Activity activity) {
        return false;
    }

    /**
     * Returns null when the plugin is missing or throws, and doInit treats that null as the signal
     * to build default platform info.
     */
    @Override
    public PlatformInfo getPlatformInfo(Context context) {
        Logger.d(this, "excute");
        if (initSimpleSdkPlugin() != null) {
            PlatformInfo result = null;
            try {
                result = simpleSdkImpl.getPlatformInfo(context);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d(this, "未接入sdk插件");
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            return null;
        }
    }

    /**
     * Sends a pay result to the listener stored by the latest doPay; if no listener was stored or
     * payInfo is null, it only logs.
     */
    final void payCallback(PayInfo payInfo) {
        if (payListener != null && payInfo != null) {
            Logger.d(this, "payInfo:" + payInfo.toString());
            payListener.onPayState(payInfo);
        } else {
            Logger.d(this, "not need to payCallback");
        }
    }

    /**
     * Platform info must be settled before chargeSetting copies its platformId and before
     * testPlatform reads it. Returns true in every case; the init outcome reaches the listener
     * from the plugin, from the fallbacks below, or through PlatformInfoCallback.
     */
    @Override
    public boolean doInit(Activity activity, InitInfo initInfo, SimpleSdkListener listener) {

        Logger.d(this, "excute");
        final boolean land = initInfo.isLandscape();
        final boolean debug = initInfo.isDebug();
        DebugConfig.setTestMode(debug);

        mPlatformInfo = this.getPlatformInfo(activity);

        // Without plugin info, the id defaults to 101, so testPlatform returns false and init
        // continues through the server request in the else branch.
        if (mPlatformInfo == null) {
            mPlatformInfo = new PlatformInfo();
            mPlatformInfo.platformId = 101;
            mPlatformInfo.appid = "YOUR_APP_ID";
        }
        FYGameSdk.getInstance().init(activity, land);
        FYGameSdk.getInstance().setDebug(debug);
        // 获取初始计费配置
        chargeSetting = new ChargeSetting();
        chargeSetting.platformId = mPlatformInfo.platformId;
        Logger.d(this, chargeSetting.platformId);
        try {
            Logger.d("do init get chargeSetting", "get chargeSetting1");
            // Any exception thrown while starting this request is dropped silently;
            // InitChargeSettingCallback receives the answer.
            GetDataImpl.getIntance(activity).getChargeSetting(chargeSetting, new InitChargeSettingCallback(this));
        } catch (Exception e) {
        }
        // When testPlatform is true, the plugin's doInit reports to the listener itself; when it
        // is false, PlatformInfoCallback carries the listener and initInfo through the server
        // fetch.
        if (testPlatform()) {
            if (initSimpleSdkPlugin() != null) {
                try {
                    simpleSdkImpl.doInit(activity, initInfo, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d(this, "未接入sdk插件");
                    // A plugin that throws is reported with code 0, while a missing plugin is
                    // reported with -1 below.
                    if (listener != null) {
                        listener.onInitState(0, "未接入sdk插件");
                    }
                }
            } else {
                Logger.d(this, "未接入sdk插件");
                if (listener != null) {
                    listener.onInitState(-1, "未接入sdk插件");
                }
            }
        } else {
            GetDataImpl.getIntance(activity).getPlatformInfofromSdkServe(mPlatformInfo, new PlatformInfoCallback(this, activity, listener, initInfo));
        }

        return true;
    }

    /**
     * Platform 101 uses FYGameSdk manual login and returns true without the plugin. Other ids
     * start FYGameSdk auto login and also call the plugin; a missing plugin marks loginInfo with
     * code 2 and passes it to the listener at once, so both must be non-null there.
     */
    @Override
    public boolean doLogin(Activity activity, LoginInfo loginInfo, SimpleSdkListener listener) {
        Logger.d(this, "excute");

        if (mPlatformInfo.platformId == 101) {
            FYGameSdk.getInstance().requestLoginManual(new ManualLoginCallback(this,loginInfo,listener));
        } else {
            FYGameSdk.getInstance().requestLoginAuto(new AutoLoginCallback(this));

            boolean result = true;
            if (initSimpleSdkPlugin() != null) {
                try {

                    result = simpleSdkImpl.doLogin(activity, loginInfo, listener);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            } else {
                Logger.d(this, "未接入sdk插件");
                loginInfo.setResultCode(2);
                loginInfo.setResultDesc("登录失败");
                listener.onLoginState(loginInfo);
                return result;
            }
        }

        return true;
    }

    /**
     * Delegates to the plugin and keeps true if it throws. Without a plugin, it reports code 2
     * through onLoginState and still returns true.
     */
    @Override
    public boolean doSwitchLogin(Activity activity, LoginInfo loginInfo, SimpleSdkListener listener) {
        Logger.d(this, "excute");
        if (initSimpleSdkPlugin() != null) {
            boolean result = true;
            try {
                result = simpleSdkImpl.doSwitchLogin(activity, loginInfo, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            loginInfo.setResultCode(2);
            loginInfo.setResultDesc("登录失败");
            listener.onLoginState(loginInfo);

            return true;
        }
    }

    @Override
    public boolean doPay(Activity activity, PayInfo payInfo, SimpleSdkListener listener) {

        Logger.d(this, "excute");
        // The request runs in the background, so the branch choice below reads chargeType and
        // money from chargeSetting as an earlier request left them.
        chargeSetting.platformId = mPlatformInfo.platformId;
        chargeSetting.chargeMoney = payInfo.getGoodsPrice();
        Logger.d(this, chargeSetting.platformId);
        try {
            GetDataImpl.getIntance(activity).getChargeSetting(chargeSetting, new PayChargeSettingCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored before the branches run, so payCallback can reach this call's listener.
        this.payListener = listener;
        Logger.d(this, chargeSetting.toString());
        // Confirm-dialog path, taken only when unfixed amounts are unsupported and the price is
        // zero or less. Platform 101 never takes it, because isSupportUnFixedPay returns true
        // there.
        if (!isSupportUnFixedPay() && payInfo.getGoodsPrice() <= 0) {

            PayConfirmDialog dialog = new PayConfirmDialog(activity);
            dialog.setListener(new PayDialogListener(this,payInfo, activity, listener));
            DialogItem item = new DialogItem(activity);
            dialog.addItem(item);
            dialog.show();

        } else if (chargeSetting.chargeType == 1 && payInfo.getGoodsPrice() >= chargeSetting.money || mPlatformInfo.platformId == 101) {
            // && binds tighter than ||, so this branch runs for platform 101, or when chargeType
            // is 1 and the price reaches money. Example: chargeType 1, money 30 and price 50 come
            // here, while price 10 on another platform falls through to the order branch.
            Logger.d(this, "do pay 1");

            // Copies the pay fields into PayParam, passing callBackInfo as cp data;
            // PayResultCallback keeps the original payInfo.
            PayParam payParam = new PayParam();
            payParam.setServerId(payInfo.getServerId());
            payParam.setRoleId(payInfo.getRoleId());
            payParam.setRoleName(payInfo.getRoleName());
            payParam.setCpData(payInfo.getCallBackInfo());
            payParam.setGoodsPrice(payInfo.getGoodsPrice());
            payParam.setGoodsName(payInfo.getGoodsName());
            payParam.setGoodsDesc(payInfo.getGoodsDesc());
            payParam.setSyncUrl(payInfo.getSyncUrl());

            FYGameSdk.getInstance().requestPay(activity, payParam, new PayResultCallback(this,payInfo));
        } else {
            Logger.d(this, "do pay 2");

            // Builds an order request with the fixed paymentId 22 from the same pay fields;
            // OrderIdCallback receives the server's answer.
            final ChargeData chargeData = new ChargeData();
            chargeData.paymentId = 22;
            chargeData.callBackInfo = payInfo.getCallBackInfo();
            chargeData.roleId = payInfo.getRoleId();
            chargeData.roleName = payInfo.getRoleName();
            chargeData.serverId = payInfo.getServerId();
            chargeData.syncGameUrl = payInfo.getSyncUrl();
            chargeData.money = payInfo.getGoodsPrice();
            chargeData.goodsName = payInfo.getGoodsName();
            GetDataImpl.getIntance(activity).getOrderIdfromSdkServe(mPlatformInfo, chargeData, new OrderIdCallback(this,payInfo, activity, listener));

        }

        return true;
    }

    /**
     * Always returns false without acting.
     */
    @Override
    public boolean doPay(Activity activity, PayInfo payInfo, ChargeResult chargeResult, SimpleSdkListener listener) {
        return false;
    }

    /**
     * Only asks FYGameSdk to exit; the plugin is not involved.
     */
    @Override
    public void doLoginout(Activity activity) {
        Logger.d(this, "excute");
        FYGameSdk.getInstance().requestExit();
    }

    /**
     * If the plugin has its own exit dialog, ExitAction runs on the calling thread; otherwise
     * ExitRunnable is posted to the UI thread. When hasExitDialog throws, code 0 is reported and
     * result stays false, so the posted path still follows.
     */
    @Override
    public boolean doExit(Activity activity, SimpleSdkListener listener) {
        Logger.d(this, "excute");
        boolean result = false;
        if (initSimpleSdkPlugin() != null) {
            try {
                result = simpleSdkImpl.hasExitDialog(activity);
            } catch (Exception e) {
                Logger.d(this, "未接入sdk插件");
                if (listener != null) {
                    listener.onExitState(0, "未接入sdk插件");
                }
            }
        } else {
            Logger.d(this, "未接入sdk插件");
        }

        if (result) {
            result = ExitAction(activity, listener);
        } else {
            activity.runOnUiThread(new ExitRunnable(this,activity, listener));
            // Returns exitResult as it is now. When called off the UI thread, the posted runnable
            // has not run yet. exitResult starts true.
            result = exitResult;
        }
        return result;
    }

    /**
     * Platform 101 reports exit code 0 at once, which ExitFinishListener answers by finishing its
     * activity. Other ids defer to the plugin's doExit; a missing plugin is also reported with
     * code 0, and a throwing plugin leaves the result true.
     */
    public boolean ExitAction(Activity activity, SimpleSdkListener listener) {
        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            if (listener != null) {
                listener.onExitState(0, "退出成功");
            }
        } else {
            if (initSimpleSdkPlugin() != null) {
                boolean result = true;
                try {

                    result = simpleSdkImpl.doExit(activity, listener);
                } catch (Exception e) {
                    Logger.d(this, "未接入sdk插件");
                    if (listener != null) {
                        listener.onExitState(0, "未接入sdk插件");
                    }
                }
                return result;
            } else {
                Logger.d(this, "未接入sdk插件");

                if (listener != null) {
                    listener.onExitState(0, "未接入sdk插件");
                }
                return true;
            }

        }
        return true;
    }

    /**
     * Reports the role in this order: to the server through GetDataImpl, then to FYGameSdk, then
     * to the plugin. Only the plugin decides the return value, which is true without one.
     */
    @Override
    public boolean submitRoleInfo(Activity activity, RoleInfo roleInfo) {
        Logger.d(this, "excute");
        XxGameRoleInfo gameRoleInfo = new XxGameRoleInfo();
        gameRoleInfo.roleID = roleInfo.getRoleId();
        gameRoleInfo.roleName = roleInfo.getRoleName();
        gameRoleInfo.roleLevel = roleInfo.getRoleLevel();
        gameRoleInfo.serverId = roleInfo.getServerId();
        gameRoleInfo.serverName = roleInfo.getServerName();
        gameRoleInfo.infoType = roleInfo.getActionType();
        GetDataImpl.getIntance(activity).submitGameRoleInfo(gameRoleInfo, mPlatformInfo);

        // The action type is a string here but an int for FYGameSdk: "3" becomes 3, while an
        // unparsable value such as "enter", or null, leaves 0.
        int infoCode = 0;
        try {
            infoCode = Integer.parseInt(roleInfo.getActionType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FYGameSdk.getInstance().submitRoleInfo(activity, infoCode, roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getRoleLevel(), roleInfo.getServerId(), roleInfo.getServerName());
        if (initSimpleSdkPlugin() != null) {
            boolean result = true;
            try {
                result = simpleSdkImpl.submitRoleInfo(activity, roleInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            return true;
        }

    }

    /**
     * Always informs FYGameSdk first, then returns the plugin's result, or true when the plugin is
     * missing or throws.
     */
    @Override
    public boolean submitValidUser(Activity activity) {
        Logger.d(this, "excute");
        FYGameSdk.getInstance().submitValidUser(activity);
        if (initSimpleSdkPlugin() != null) {
            boolean result = true;
            try {
                result = simpleSdkImpl.submitValidUser(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            return true;
        }
    }

    /**
     * For platform 101, the float view is shown at 0, 700 and the method then continues like any
     * other id. It returns false until the plugin reports init success.
     */
    @Override
    public boolean onResume(Activity activity) {
        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            FYGameSdk.getInstance().showFloatView(activity, 0, 700);
        }
        if (!isInitSuccess()) {
            return false;
        }
        if (initSimpleSdkPlugin() != null) {
            boolean result = true;
            try {
                result = simpleSdkImpl.onResume(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * Platform 101 only hides the float view and returns true. Other ids get false until the
     * plugin reports init success, then the plugin's result, or true if it is missing or throws.
     */
    @Override
    public boolean onPause(Activity activity) {

        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            FYGameSdk.getInstance().hideFloatView();
        } else {
            if (!isInitSuccess()) {
                return false;
            }
            if (initSimpleSdkPlugin() != null) {
                boolean result = true;
                try {

                    result = simpleSdkImpl.onPause(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Same shape as onPause, except that platform 101 removes the float view instead of hiding it.
     */
    @Override
    public boolean onDestroy(Activity activity) {

        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            FYGameSdk.getInstance().removeFloatView();
        } else {
            if (!isInitSuccess()) {
                return false;
            }
            if (initSimpleSdkPlugin() != null) {
                boolean result = true;
                try {

                    result = simpleSdkImpl.onDestroy(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Platform 101 does nothing and returns true; other ids follow the onPause pattern.
     */
    @Override
    public boolean onNewIntent(Activity activity, Intent intent) {

        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {

        } else {
            if (!isInitSuccess()) {
                return false;
            }
            if (initSimpleSdkPlugin() != null) {
                boolean result = true;
                try {

                    result = simpleSdkImpl.onNewIntent(activity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                Logger.d(this, "未接入sdk插件");
                return true;
            }
        }
        return true;
    }

    /**
     * Platform 101 returns true untouched; other ids require init success and then use the
     * plugin's result.
     */
    @Override
    public boolean onStop(Activity activity) {
        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {

        } else {
            if (!isInitSuccess()) {
                return false;
            }
            if (initSimpleSdkPlugin() != null) {
                boolean result = true;
                try {

                    result = simpleSdkImpl.onStop(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                Logger.d(this, "未接入sdk插件");
                return true;
            }
        }
        return true;
    }

    /**
     * Same gating as onStop: it is skipped for platform 101 and needs init success for other ids.
     */
    @Override
    public boolean onRestart(Activity activity) {

        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {

        } else {
            if (!isInitSuccess()) {
                return false;
            }
            if (initSimpleSdkPlugin() != null) {
                boolean result = true;
                try {

                    result = simpleSdkImpl.onRestart(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                Logger.d(this, "未接入sdk插件");
                return true;
            }
        }
        return true;
    }

    /**
     * Unlike the other lifecycle methods, every fallback here returns false: platform 101, no init
     * success, a missing plugin, or a plugin exception.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            return false;
        } else {
            if (!isInitSuccess()) {
                return false;
            }
            if (initSimpleSdkPlugin() != null) {
                boolean result = false;
                try {

                    result = simpleSdkImpl.onActivityResult(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                Logger.d(this, "未接入sdk插件");
                return false;
            }
        }
    }

    /**
     * Reads a manifest meta-data string named with the SIMPLESDK_ prefix, so key APPID reads
     * SIMPLESDK_APPID. A missing entry makes trim throw on null, which the catch handles, so the
     * method returns null.
     */
    public static String getMetaString(Context context, String key) {
        String value = null;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("SIMPLESDK_" + key).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Uses the same prefix rule; a missing entry gives false, the Bundle default, and any lookup
     * failure also gives false.
     */
    public static boolean getMetaBoolean(Context context, String key) {
        boolean value = false;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getBoolean("SIMPLESDK_" + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Platform 101 gets false without asking the plugin. Other ids get the plugin's answer, or
     * false when it is missing or throws; doInit takes false as the server path.
     */
    @Override
    public boolean testPlatform() {
        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            return false;
        } else {
            boolean result = false;
            if (initSimpleSdkPlugin() != null) {
                try {
                    result = simpleSdkImpl.testPlatform();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }

            } else {
                Logger.d(this, "未接入sdk插件");
                return result;
            }
        }
    }

    /**
     * Passes the listener to the plugin and returns true when the plugin is missing or throws.
     */
    @Override
    public boolean setSwitchLoginListener(SimpleSdkListener listener) {
        Logger.d(this, "excute");
        if (initSimpleSdkPlugin() != null) {
            boolean result = true;
            try {

                result = simpleSdkImpl.setSwitchLoginListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            return true;
        }
    }

    /**
     * Same pass-through as setSwitchLoginListener, for the account-invalid listener.
     */
    @Override
    public boolean setAccountInvalidListener(SimpleSdkListener listener) {
        Logger.d(this, "excute");
        if (initSimpleSdkPlugin() != null) {
            boolean result = true;
            try {
                result = simpleSdkImpl.setAccountInvalidListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            Logger.d(this, "未接入sdk插件");
            return true;
        }
    }

    /**
     * Defaults to true: platform 101, a missing plugin and a plugin exception all return true,
     * which keeps doPay off its confirm-dialog path.
     */
    @Override
    public boolean isSupportUnFixedPay() {
        boolean result = true;
        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            return true;
        } else {
            if (initSimpleSdkPlugin() != null) {
                try {

                    result = simpleSdkImpl.isSupportUnFixedPay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.d(this, "未接入sdk插件");
            }
        }
        return result;
    }

    /**
     * Forwards to the plugin for ids other than 101 and does not change mPlatformInfo; every path
     * except a normal plugin return gives true.
     */
    @Override
    public boolean updatePlatformInfo(PlatformInfo pi) {
        Logger.d(this, "excute");
        if (mPlatformInfo.platformId == 101) {
            return true;
        } else {
            if (initSimpleSdkPlugin() != null) {
                try {

                    return simpleSdkImpl.updatePlatformInfo(pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.d(this, "未接入sdk插件");
            }
        }
        return true;

    }

    /**
     * Returns false unless the plugin exists and reports success. The lifecycle methods use it as
     * a gate, and each call goes through initSimpleSdkPlugin and logs.
     */
    @Override
    public boolean isInitSuccess() {
        Logger.d(this, "excute");
        if (initSimpleSdkPlugin() != null) {
            try {
                return simpleSdkImpl.isInitSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(this, "未接入sdk插件");
        }
        return false;
    }

    /**
     * Sets the same two debug switches that doInit sets from InitInfo, but leaves the Logger flag
     * from the static block unchanged.
     */
    public void setDebug(boolean isDebug) {

        DebugConfig.getInstance().setTestMode(isDebug);
        FYGameSdk.getInstance().setDebug(isDebug);
    }

}
