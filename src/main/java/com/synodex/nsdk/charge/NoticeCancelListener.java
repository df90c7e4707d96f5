/*
 * Runs when the silent-login progress dialog is cancelled. The login panel reappears and, if the
 * notice task is still running, that task and any pending retry timer are stopped.
 */
package com.synodex.nsdk.charge;

import android.content.DialogInterface;
import android.view.View;

class NoticeCancelListener
        implements DialogInterface.OnCancelListener {
    final LoginController presenter;

    NoticeCancelListener(LoginController presenter){
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.loginView.loginPanel.setVisibility(View.VISIBLE);
        // When the notice task was already cancelled, for example by onDestroy, the retry timer is
        // left alone here.
        if (!presenter.noticeTask.isCancelled()) {
            presenter.noticeTask.cancel(true);
            if (presenter.retryTimer != null) {
                presenter.retryTimer.cancel();
            }
        }
    }
}
