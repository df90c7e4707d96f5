/*
 * Links PayConfirmDialog back to SimpleSdk: onConfirm writes the entered amount into payInfo and
 * calls doPay again, and onCancel marks payInfo cancelled and reports it through onPayState.
 */
package com.fy.simplesdk;

import android.app.Activity;

import com.fy.simplesdk.dialog.PayConfirmDialog;

/**
 * The amount dialog's answer: confirm pays again with that price, cancel reports code 1.
 */
class PayDialogListener implements PayConfirmDialog.OnConfirmListener {
    final SimpleSdk sdk;
    final PayInfo payInfo;
    final Activity activity;
    final SimpleSdkListener listener;

    PayDialogListener(SimpleSdk sdk, PayInfo payInfo, Activity activity, SimpleSdkListener listener) {
        this.sdk = sdk;
        this.payInfo = payInfo;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onConfirm(int price) {
        // price is already in fen from DialogItem.getAmount (6 typed gives 600), so the repeated
        // doPay sees a price of at least 1.
        payInfo.setGoodsPrice(price);
        sdk.doPay(activity, payInfo, listener);
    }

    @Override
    public void onCancel() {
        payInfo.setResultCode(1);
        payInfo.setResultDesc("用户取消");
        if (listener != null) {
            listener.onPayState(payInfo);
        }
    }
}
