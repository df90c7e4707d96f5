/*
 * Silent-login callback: onResult writes the result code and user name to the debug log and
 * changes nothing else, so neither the facade's LoginInfo nor the game listener is touched.
 */
package com.fy.simplesdk;

import com.synodex.nsdk.ILoginListener;

/**
 * The SDK's silent login beside the plugin's: the plugin reports the login to the game, so this
 * only logs. Called on a worker thread.
 */
class AutoLoginCallback implements ILoginListener {
    final SimpleSdk sdk;

    AutoLoginCallback(SimpleSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(com.synodex.nsdk.LoginInfo result) {
        Logger.d(this, "auto login:" + result.resultCode + " " + result.userName);
    }
}
