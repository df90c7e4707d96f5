/*
 * Ties one progress dialog to the task runTask started with it. Cancelling the dialog cancels that
 * task with interruption, unless it is already cancelled.
 */
package com.synodex.nsdk.charge;

import android.content.DialogInterface;
import android.os.AsyncTask;

class TaskCancelListener
        implements DialogInterface.OnCancelListener{
    final LoginController presenter;
    final AsyncTask task;
    TaskCancelListener(LoginController presenter, AsyncTask task){
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancel(true);
        }
    }
}
