package com.fy.simplesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fy.simplesdk.eneity.ChargeResult;
import com.fy.simplesdk.eneity.PlatformInfo;

/**
 * This is the contract for a platform integration. The lifecycle methods from onResume to
 * onNewIntent, plus onAppCreate and attachBaseContext, mirror the Activity and Application
 * callbacks of the same names. They are meant to be forwarded from those callbacks, as
 * MainActivity does for the Activity ones. doPay has two overloads, and the second also takes a
 * ChargeResult. Of the boolean results, MainActivity reads only the one from doExit: when it is
 * false, the activity finishes itself. updatePlatformInfo and getPlatformInfo work with the same
 * PlatformInfo type that GetDataImpl sends to the server.
 */
public interface ISimpleSdk {

    /**
     * 初始化调用
     *
     * @param activity
     * @param initInfo
     * @param listener
     * @return
     */
    boolean doInit(Activity activity, InitInfo initInfo,
                   SimpleSdkListener listener);


    /**
     * 检查该平台
     *
     * @return
     */
    boolean testPlatform();

    /**
     * 登录调用
     *
     * @param activity 传入当前的Activity对象
     * @param loginInfo
     * @param listener
     * @return
     */
    boolean doLogin(Activity activity, LoginInfo loginInfo,
                    SimpleSdkListener listener);

    /**
     * 切换帐号
     *
     * @param activity 传入当前的Activity对象
     * @param loginInfo
     * @param listener
     * @return
     */
    boolean doSwitchLogin(Activity activity, LoginInfo loginInfo,
                          SimpleSdkListener listener);

    /**
     * 设置切换账号监听器
     *
     * @param listener
     * @return
     */
    boolean setSwitchLoginListener(SimpleSdkListener listener);

    /**
     * 设置账号失效监听器
     *
     * @param listener
     * @return
     */
    boolean setAccountInvalidListener(SimpleSdkListener listener);

    /**
     * 提交有效用户
     *
     * @param activity
     * @return
     */
    boolean submitValidUser(Activity activity);

    /**
     * 更新平台信息
     *
     * @param info
     * @return
     */
    boolean updatePlatformInfo(PlatformInfo info);

    /**
     * 注销账号
     *
     * @param activity
     */
    void doLoginout(Activity activity);

    /**
     * 充值调用
     *
     * @param activity
     * @param payInfo  支付详情对象
     * @param simpleSdkListener
     * @return
     */
    boolean doPay(Activity activity, PayInfo payInfo,
                  SimpleSdkListener simpleSdkListener);

    /**
     * 充值调用
     *
     * @param activity
     * @param payInfo  支付详情对象
     * @param chargeResult
     * @param simpleSdkListener
     * @return
     */
    boolean doPay(Activity activity, PayInfo payInfo, ChargeResult chargeResult, SimpleSdkListener simpleSdkListener);

    /**
     * 退出游戏调用
     *
     * @param activity
     * @param listener
     * @return
     */
    boolean doExit(Activity activity, SimpleSdkListener listener);

    /**
     * 判断当前使用的平台是否有退出对话框
     *
     * @param activity
     * @return
     */
    boolean hasExitDialog(Activity activity);

    /**
     * 是否支持不固定金额支付
     *
     * @return
     */
    boolean isSupportUnFixedPay();

    /**
     * 是否初始化成功
     *
     * @return
     */
    boolean isInitSuccess();

    /**
     * 获取平台信息
     *
     * @param context
     * @return
     */
    PlatformInfo getPlatformInfo(Context context);

    /**
     * 平台 onResume 接口
     *
     * @param activity
     * @return
     */
    boolean onResume(Activity activity);

    /**
     * 平台 onPause 接口
     *
     * @param activity
     * @return
     */
    boolean onPause(Activity activity);

    /**
     * 平台 onDestroy 接口
     *
     * @param activity
     * @return
     */
    boolean onDestroy(Activity activity);

    /**
     * 平台 onStop 接口
     *
     * @param activity
     * @return
     */
    boolean onStop(Activity activity);

    /**
     * 平台 onRestart 接口
     *
     * @param activity
     * @return
     */
    boolean onRestart(Activity activity);

    /**
     * 平台 onActivityResult 接口
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    boolean onActivityResult(final Activity activity, final int requestCode,
                             final int resultCode, Intent data);

    /**
     * 平台 onNewIntent 接口
     *
     * @param activity
     * @param intent
     * @return
     */
    boolean onNewIntent(Activity activity, Intent intent);

    /**
     * 上传角色信息
     *
     * @param activity
     * @param roleInfo
     * @return
     */
    boolean submitRoleInfo(Activity activity, RoleInfo roleInfo);

    /**
     * App onCreate 方法
     *
     * @param application
     * @return
     */
    boolean onAppCreate(Application application);

    /**
     * Application 的 attachBaseContext 方法
     *
     * @param context
     * @param application
     * @return
     */
    boolean attachBaseContext(Context context, Application application);
}
