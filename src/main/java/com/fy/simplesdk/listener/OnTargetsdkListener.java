/*
 * Defines success and failure callbacks for five operations: init, login, logout, exit and pay.
 * Every failure carries a message and an int code, login success carries a CallbackInfo, and pay
 * success carries a raw result string.
 */
package com.fy.simplesdk.listener;

import com.fy.simplesdk.eneity.sdkall.CallbackInfo;

public interface OnTargetsdkListener {
    void onInitSuccess();//初始化成功

    void onInitFail(String message, int code);//初始化失败

    void onLoginSuccess(CallbackInfo info);//登陆成功

    void onLoginFail(String message, int code);//登陆失败

    void onLogoutSuccess();//注销成功

    void onLogoutFail(String message, int code);//注销失败

    void onExitSuccess();//退出成功

    void onExitFail(String message, int code);//退出失败

    void onPaySuccess(String result);//支付成功

    void onPayFail(String message, int code);//支付失败
}
