/*
 * Adds nothing to InitChargeSettingCallback; only the type differs.
 */
package com.fy.simplesdk;

/**
 * The charge setting fetched by each doPay; it applies to the next pay.
 */
class PayChargeSettingCallback extends InitChargeSettingCallback {

    PayChargeSettingCallback(SimpleSdk sdk) {
        super(sdk);
    }
}
