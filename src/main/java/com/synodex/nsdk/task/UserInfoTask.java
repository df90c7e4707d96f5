/*
 * Exchanges a token for session details through ApiClient.requestSessionInfo and passes the
 * outcome to the LoginController. The response is parsed twice, as a Result2 envelope and as a
 * Session2. The presenter receives the session only when both parses succeed, and null otherwise.
 */
package com.synodex.nsdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.synodex.nsdk.charge.LoginController;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.model.Session2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.JsonParser;

public class UserInfoTask extends AsyncTask<Void, Void, String> {

    private LoginController presenter;
    private String token;

    public UserInfoTask(LoginController presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }

    @Override
    protected String doInBackground(Void... args) {
        return fetchUserInfo(args);
    }

    protected String fetchUserInfo(Void... args) {
        return ApiClient.getInstance(presenter.getActivity()).requestSessionInfo(
                token);
    }

    @Override
    protected void onPostExecute(final String resultString) {
        handleUserInfo(resultString);
    }

    protected void handleUserInfo(final String resultString) {
        Result2 result = null;
        Session2 session = null;
        // Progress is hidden before handleLoginInfo, so it is gone whatever that call does.
        this.presenter.hideProgress();
        // A null or empty response skips parsing, which leaves both values null and sends null to
        // the presenter. The envelope's resultCode is not checked here.
        if (!TextUtils.isEmpty(resultString)) {
            result = JsonParser.parseObject(Result2.class, resultString);
            session = JsonParser.parseObject(Session2.class,
                    resultString);
        }
        if (result == null || session == null) {
            this.presenter
                    .handleLoginInfo(null);

        } else {
            this.presenter.handleLoginInfo(session);
            super.onPostExecute(resultString);
        }
    }
}
