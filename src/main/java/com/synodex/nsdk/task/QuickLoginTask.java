/*
 * Logs in with the account and password read from a LoginView, using ApiClient.loginByType with
 * type 1, and reports the outcome through the LoginController. The credentials and activity are
 * captured in the constructor, so edits made to the view after the task is created are not sent.
 */
package com.synodex.nsdk.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.recharge.LoginView;
import com.synodex.nsdk.util.ApiClient;

public class QuickLoginTask extends AsyncTask<Void, Void, Result2> {

    private LoginController presenter;
    private String account;
    private String password;
    private Activity activity;
    public QuickLoginTask(){
    	
    }
    
    public QuickLoginTask(final LoginController presenter, LoginView loginView) {
    	this.activity = presenter.getActivity();
        this.presenter = presenter;
        account = loginView.getAccount();
        password = loginView.getPassword();
    }

    @Override
    protected Result2 doInBackground(Void... args) {
        return loginWithAccount(args);
    }

    protected Result2 loginWithAccount(Void... args) {
        return ApiClient.getInstance(activity).loginByType(account, password, 1);
    }

    @Override
    protected void onPostExecute(final Result2 result) {
        handleQuickLoginResult(result);
    }

    protected void handleQuickLoginResult(final Result2 result) {
       
        presenter.hideProgress();
        // A null result, and a non-zero resultCode with an empty resultDescr, both show the same
        // fixed bad-credentials text.
        if (result == null) {
            Toast.makeText(activity, "登录失败，帐号或密码不正确", Toast.LENGTH_SHORT).show();
        } else if (result.resultCode != 0) {
            String msg = result.resultDescr;
            if (TextUtils.isEmpty(msg))
                msg = "登录失败，帐号或密码不正确";
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } 
        	
        // Runs after any message, on success and failure alike.
        presenter.finishLogin();
    }

}
