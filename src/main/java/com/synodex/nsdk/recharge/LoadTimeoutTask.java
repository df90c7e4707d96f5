/*
 * Fires on the Timer's thread once a load outlasts its timeout, hands what=1 to the page's handler
 * for the UI work, then stops the timer.
 */
package com.synodex.nsdk.recharge;

import android.os.Message;

import java.util.TimerTask;

class LoadTimeoutTask extends TimerTask {
    final PageWebViewClient client;

    LoadTimeoutTask(PageWebViewClient pageClient) {
        client = pageClient;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        client.page.timeoutHandler.sendMessage(msg);
        client.page.loadTimer.cancel();
        client.page.loadTimer.purge();
    }
}
