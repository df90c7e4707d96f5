package com.fy.simplesdk;

/**
 * Result callbacks from SimpleSdk. Exit is reported with code 0 for success and for a missing
 * plugin.
 */
public interface SimpleSdkListener {
	/**
     * 充值完成回调
     * @param payInfo
     */
    void onPayState(PayInfo payInfo);
    /**
     * 登录结果回调
     * @param loginInfo
     */
    void onLoginState(LoginInfo loginInfo);
    /**
     * 初始化完成回调
     * @param resultCode
     * @param message
     */
    void onInitState(int resultCode, String message);
    /**
     * 退出完成回调
     * @param resultCode
     * @param message
     */
    void onExitState(int resultCode, String message);
    /**
     * 切换登录回调
     * @param loginInfo
     */
    void onSwitchLoginState(LoginInfo loginInfo);
    /**
     * 账号失效回调
     * @param loginInfo
     */
    void onAccountInvalid(LoginInfo loginInfo);
}
