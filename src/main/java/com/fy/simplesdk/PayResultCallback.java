/*
 * Copies the pay screen's result code, text and final price from PayParam onto the game's PayInfo,
 * then passes that PayInfo to sdk.payCallback.
 */
package com.fy.simplesdk;

import com.synodex.nsdk.IPayListener;
import com.synodex.nsdk.PayParam;

/**
 * The SDK pay screen's result, with the price actually paid, reported through payCallback.
 */
class PayResultCallback implements IPayListener {
    final SimpleSdk sdk;
    final PayInfo payInfo;

    PayResultCallback(SimpleSdk sdk, PayInfo payInfo) {
        this.sdk = sdk;
        this.payInfo = payInfo;
    }

    @Override
    public void onResult(PayParam payParam) {
        payInfo.setResultCode(payParam.getResultCode());
        payInfo.setResultDesc(payParam.getResultDesc());
        // Overwrites the requested price, so the game sees the amount the pay screen reports even
        // if it differs from what was asked.
        payInfo.setGoodsPrice(payParam.getGoodsPrice());
        sdk.payCallback(payInfo);
    }
}
