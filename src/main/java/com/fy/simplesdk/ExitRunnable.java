/*
 * Carries the activity and listener to SimpleSdk.ExitAction and stores its return value in
 * sdk.exitResult, so the outcome can be read from the SimpleSdk after run has finished on whatever
 * thread runs it.
 */
package com.fy.simplesdk;

import android.app.Activity;

/**
 * Exit on the UI thread; doExit returns the result it leaves.
 */
class ExitRunnable implements Runnable {
    final SimpleSdk sdk;
    final Activity activity;
    final SimpleSdkListener listener;

    ExitRunnable(SimpleSdk sdk, Activity activity, SimpleSdkListener listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        sdk.exitResult = sdk.ExitAction(activity, listener);
    }
}
