/*
 * Logs in from the stored session on a background thread and reports the outcome on the UI thread.
 * doInBackground asks ApiClient for the auto-login result. onPostExecute then hides the progress
 * indicator and either shows a toast or completes the login through the controller.
 */
package com.synodex.nsdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;

public class AutoLoginTask extends AsyncTask<Void, Void, Result2> {

    public LoginController presenter;

    public AutoLoginTask(LoginController presenter) {
        this.presenter = presenter;
    }

    @Override
    protected Result2 doInBackground(Void... params) {
        // Delegates to autoLogin so that a subclass can override the request step apart from the
        // AsyncTask plumbing.
        return autoLogin(params);
    }

    protected Result2 autoLogin(Void... params) {
        return ApiClient.getInstance(presenter.activity).autoLogin();
    }

    @Override
    protected void onPostExecute(final Result2 result) {
        handleAutoLoginResult(result);
    }

    /**
     * Unlike the login tasks, finishLogin runs only on resultCode 0. A null result shows a network
     * error, and a non-zero code shows the server message or the login fallback text.
     */
    protected void handleAutoLoginResult(final Result2 result) {
        // Progress is hidden first on every path, so the indicator goes away whichever of the
        // toast or finishLogin follows.
        presenter.hideProgress();
        if (result == null) {
            Toast.makeText(presenter.activity, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
            presenter.hideProgress();
        } else if (result.resultCode != 0) {
            String msg = result.resultDescr;
            if (TextUtils.isEmpty(msg))
                msg = "登录失败，帐号或密码不正确";
            Toast.makeText(presenter.activity, msg, Toast.LENGTH_SHORT).show();
        } 
        
        else {
            presenter.finishLogin();
        }

    }
}
