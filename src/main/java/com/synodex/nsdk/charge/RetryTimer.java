/*
 * Waits for a fixed delay, then runs a login task once. Ticks do nothing, and when the countdown
 * ends the stored task is handed to the controller's executor.
 */
package com.synodex.nsdk.charge;

import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.synodex.nsdk.dialog.ProgressDialog;

class RetryTimer
        extends CountDownTimer {
    final LoginController presenter;
    private AsyncTask task;
    private ProgressDialog dialog;

    public RetryTimer(LoginController presenter,long millisInFuture, long countDownInterval, AsyncTask task, ProgressDialog dialog) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // An AsyncTask can execute only once, so each timer needs a new task, which
        // startRetryTimer supplies.
        presenter.taskExecutor.execute(task, new Void[0]);
    }

}
