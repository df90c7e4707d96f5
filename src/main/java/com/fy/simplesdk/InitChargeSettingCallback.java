/*
 * On success the fetched ChargeSetting's chargeType and money are copied onto the ChargeSetting
 * object the SimpleSdk already holds, then logged; onFail only logs.
 */
package com.fy.simplesdk;

import com.fy.simplesdk.eneity.ChargeSetting;
import com.fy.simplesdk.listener.OnFrameHttpResultListener;

/**
 * Keeps the server's charge setting (chargeType, money) in sdk.chargeSetting, for doPay's choice
 * of branch. A failure leaves the setting as it is.
 */
class InitChargeSettingCallback implements OnFrameHttpResultListener {
    final SimpleSdk sdk;

    InitChargeSettingCallback(SimpleSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Object data, int type) {
        // data must be a non-null ChargeSetting: another type makes the cast throw
        // ClassCastException, and null fails on the field reads below.
        ChargeSetting setting = (ChargeSetting) data;
        // Fields are copied into the existing sdk.chargeSetting rather than replacing it, so any
        // code holding that reference sees the new values.
        sdk.chargeSetting.chargeType = setting.chargeType;
        sdk.chargeSetting.money = setting.money;
        Logger.d(this, "chargeSetting:" + sdk.chargeSetting);
    }

    @Override
    public void onFail() {
        Logger.d(this, "get chargeSetting fail");
    }
}
