/*
 * Logs in on a background thread rather than the UI thread. When a session is held in memory it
 * logs in again with that session's credentials; otherwise it asks the client for an automatic
 * login. Success is reported to the listener given at construction.
 */
package com.synodex.nsdk.charge;

import android.content.Context;

import com.synodex.nsdk.ILoginListener;
import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.LoginInfo;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.Logger2;

final class AutoLoginThread extends Thread {

    final Context context;
    final ILoginListener listener;

    AutoLoginThread(Context context, ILoginListener listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        ApiClient client = ApiClient.getInstance(context);
        Result2 result;
        // With a session, its account and password are sent through loginByType with type 1.
        // Without one, autoLogin runs with no input.
        if (SynodexAppService.session != null) {
            result = client.loginByType(SynodexAppService.session.userAccount, SynodexAppService.session.password, 1);
        } else {
            result = client.autoLogin();
        }
        // Only resultCode 0 notifies the listener passed at start (the login screen may clear the
        // static one meanwhile). The result fields come from the session.
        if (result != null && result.resultCode == 0) {
            LoginInfo loginResult = new LoginInfo();
            loginResult.userId = SynodexAppService.session.userAccount;
            loginResult.userName = SynodexAppService.session.userAccount;
            loginResult.timestamp = SynodexAppService.session.loginTime;
            loginResult.resultCode = 0;
            loginResult.sign = SynodexAppService.session.sign;
            listener.onResult(loginResult);
        } else {
            // Failures, including a null result, are only logged, and the listener is not called.
            Logger2.log("login result ", "code " + (result != null ? result.resultCode : "null"));
        }
    }
}
