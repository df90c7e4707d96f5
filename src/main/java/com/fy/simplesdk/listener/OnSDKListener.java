package com.fy.simplesdk.listener;

/**
 * Outward callbacks that report each step's outcome as an int code. Login also passes data.
 */
public interface OnSDKListener {
    void onInit(int code);//初始化

    void onLogin(Object data, int code);//登陆

    void onLogout(int code);//注销

    void onExit(int code);//退出

    void onPay(int code);//支付
}
