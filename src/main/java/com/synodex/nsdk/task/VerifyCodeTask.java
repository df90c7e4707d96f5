/*
 * Requests a verification code through ApiClient.requestByCode with code 9 and the given
 * BindCheckPojo, then stores the outcome in the presenter's captchaInfo. On resultCode 0, the
 * request is replaced by the parsed response and a VerifyCodeTimer starts a 90-second countdown on
 * the presenter's button.
 */
package com.synodex.nsdk.task;

import android.os.AsyncTask;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.BindCheckPojo;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.JsonParser;

public class VerifyCodeTask extends AsyncTask<Void, Void, String> {

    private BindCheckPojo request;
    /**
     * Package-private so that VerifyCodeTimer can reach the presenter's bind view.
     */
    LoginController presenter;

    public VerifyCodeTask(final LoginController presenter, BindCheckPojo request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    protected String doInBackground(Void... args) {
        return requestVerifyCode(args);
    }

    protected String requestVerifyCode(Void... args) {
        return ApiClient.getInstance(presenter.getActivity()).requestByCode(9, this.request);
    }

    @Override
    protected void onPostExecute(final String result) {
        handleVerifyCodeResult(result);
    }

    protected void handleVerifyCodeResult(final String resultString) {
        super.onPostExecute(resultString);
        presenter.hideProgress();
        if (resultString != null) {
            Result2 result = JsonParser.parseObject(Result2.class, resultString);
            if (result != null) {
                if (result.resultCode == 0) {
                    request = JsonParser.parseObject(BindCheckPojo.class, resultString);
                    new VerifyCodeTimer(this, 90000, 1000).start();
                }

            }
            // Any non-null response updates captchaInfo: with the parsed reply on success, and
            // with the original request object otherwise.
            presenter.captchaInfo = request;
        }
    }
}
