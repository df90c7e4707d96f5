/*
 * Submits a username and password on a background thread through ApiClient.loginWithPassword and
 * reports the outcome on the UI thread through the LoginController. The presenter supplies the
 * Context for both the client and the toasts. It receives hideProgress before any message is shown
 * and finishLogin afterwards, whether or not the login succeeded.
 */
package com.synodex.nsdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;

public class CredentialSubmitTask extends AsyncTask<Void, Void, Result2> {

    public LoginController presenter;
    public String username;
    public String password;

    public CredentialSubmitTask(final LoginController presenter, String username, String password) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
    }

    @Override
    protected Result2 doInBackground(Void... args) {
        return submitCredentials(args);
    }

    protected Result2 submitCredentials(Void... args) {
        return ApiClient.getInstance(presenter.getActivity()).loginWithPassword(username, password);
    }

    @Override
    protected void onPostExecute(final Result2 result) {
        handleSubmitResult(result);
    }

    protected void handleSubmitResult(final Result2 result) {
        presenter.hideProgress();
        // A null result is shown as a network failure. A non-zero resultCode shows the server's
        // resultDescr, or a fixed bad-credentials text when that description is empty.
        if (result == null) {
            Toast.makeText(presenter.getActivity(), "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (result.resultCode != 0) {
            String msg = result.resultDescr;
            if (TextUtils.isEmpty(msg))
                msg = "登录失败，帐号或密码不正确";
            Toast.makeText(presenter.getActivity(), msg, Toast.LENGTH_SHORT).show();
        } 
        // Reached on success and on both failure paths alike, and the result itself is not passed
        // on.
        presenter.finishLogin();
    }
    
}
