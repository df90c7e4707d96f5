/*
 * Handles the server's answer to an order request: success hands the ChargeResult, with the
 * activity, payInfo and listener, to the plugin's doPay; a failed request or a missing plugin
 * marks payInfo with code 2 and returns it through onPayState.
 */
package com.fy.simplesdk;

import android.app.Activity;

import com.fy.simplesdk.eneity.ChargeResult;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;

/**
 * With the server's order (request 29) the plugin's pay runs; without it the game hears "not
 * paid" (code 2).
 */
class OrderIdCallback implements OnFrameHttpResultListener {
    final SimpleSdk sdk;
    final PayInfo payInfo;
    final Activity activity;
    final SimpleSdkListener listener;

    OrderIdCallback(SimpleSdk sdk, PayInfo payInfo, Activity activity, SimpleSdkListener listener) {
        this.sdk = sdk;
        this.payInfo = payInfo;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object data, int type) {
        // A null return from initSimpleSdkPlugin takes the same path as a failed request.
        if (sdk.initSimpleSdkPlugin() != null) {
            sdk.simpleSdkImpl.doPay(activity, payInfo, (ChargeResult) data, listener);
        } else {
            Logger.d(this, "未接入sdk插件");
            onFail();
        }
    }

    @Override
    public void onFail() {
        // The game's own PayInfo is changed in place and returned, so its request fields arrive
        // back unchanged.
        payInfo.setResultCode(2);
        payInfo.setResultDesc("没有充值行为");
        if (listener != null) {
            listener.onPayState(payInfo);
        }
    }
}
