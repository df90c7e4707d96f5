/*
 * Cancels the automatic login started in onCreate when its progress dialog is cancelled. onCreate
 * assigns autoLoginTask before attaching this listener.
 */
package com.synodex.nsdk.charge;

import android.content.DialogInterface;

class QuickLoginCancelListener
        implements DialogInterface.OnCancelListener{
    final LoginController presenter;

    QuickLoginCancelListener(LoginController presenter){
        this.presenter = presenter;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (!presenter.autoLoginTask.isCancelled()) {
            presenter.autoLoginTask.cancel(true);
        }
    }
}
