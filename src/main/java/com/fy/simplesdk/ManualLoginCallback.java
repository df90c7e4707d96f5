/*
 * Translates the core SDK's login result into the facade's LoginInfo: code, user id, name, sign
 * and timestamp are copied onto the instance given at construction, and that same object goes to
 * the game listener.
 */
package com.fy.simplesdk;

import com.synodex.nsdk.ILoginListener;

/**
 * The SDK's own login (platform 101): its result copied into the game's LoginInfo.
 */
class ManualLoginCallback implements ILoginListener {
    final SimpleSdk sdk;
    final LoginInfo loginInfo;
    final SimpleSdkListener listener;

    ManualLoginCallback(SimpleSdk sdk, LoginInfo loginInfo, SimpleSdkListener listener) {
        this.sdk = sdk;
        this.loginInfo = loginInfo;
        this.listener = listener;
    }

    @Override
    public void onResult(com.synodex.nsdk.LoginInfo result) {
        loginInfo.setResultCode(result.resultCode);
        // Any nonzero code, not only 2, gets the failure text.
        loginInfo.setResultDesc(result.resultCode == 0 ? "登录成功" : "登录失败");
        loginInfo.setUserId(result.userId);
        loginInfo.setUserName(result.userName);
        loginInfo.setSignKey(result.sign);
        loginInfo.setTimestamp(result.timestamp);
        // With a null listener, loginInfo is still updated but nobody is told.
        if (listener != null) {
            listener.onLoginState(loginInfo);
        }
    }
}
