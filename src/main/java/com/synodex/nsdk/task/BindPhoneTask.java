/*
 * Holds the username, password and bind data from construction until the background step passes
 * all three to ApiClient.registerAccount. The result returns on the UI thread to handleBindResult.
 * That method hides the progress indicator, shows a toast for any failure and then hands control
 * back to the presenter.
 */
package com.synodex.nsdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.BindCheckPojo;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;

/**
 * Runs the credential request off the UI thread and reports the outcome on it. The request goes
 * through registerAccount with the bind data supplied by the caller.
 */
public class BindPhoneTask extends AsyncTask<Void, Void, Result2> {

    private BindCheckPojo request;
    private LoginController presenter;
    private String username;
    private String password;

    public BindPhoneTask(LoginController presenter, String username, String password, BindCheckPojo request) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.request = request;
    }

    @Override
    protected Result2 doInBackground(Void... args) {
        // Delegates to bindPhone so that a subclass can swap the request without touching the
        // AsyncTask callbacks.
        return bindPhone(args);
    }

    protected Result2 bindPhone(Void... args) {
        return ApiClient.getInstance(presenter.getActivity()).registerAccount(username, password, request);
    }

    @Override
    protected void onPostExecute(final Result2 result) {
        handleBindResult(result);
    }

    /**
     * finishLogin is called on every path, including a null or non-zero result, so the presenter
     * must tell success from failure itself after the toast.
     */
    protected void handleBindResult(final Result2 result) {
        // AsyncTask's own onPostExecute does nothing, so this line only keeps the base call.
        super.onPostExecute(result);
        this.presenter.hideProgress();

        if (result == null) {
            // A null result has no resultDescr, so the fixed failure text is shown.
            Toast.makeText(presenter.getActivity(), "登录失败，帐号或密码不正确", Toast.LENGTH_SHORT).show();
        } else if (result.resultCode != 0) {
            String msg = result.resultDescr;
            if (TextUtils.isEmpty(msg))
                msg = "登录失败，帐号或密码不正确";
            Toast.makeText(presenter.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        presenter.finishLogin();
    }

}
