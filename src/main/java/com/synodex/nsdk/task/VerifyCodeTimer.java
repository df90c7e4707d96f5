/*
 * Runs a countdown on the verification-code button of the presenter's bind view. While running it
 * greys the button and removes its click listener. When finished it restores the listener, the
 * label and a rounded background.
 */
package com.synodex.nsdk.task;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.synodex.nsdk.util.DrawableCache;

class VerifyCodeTimer extends CountDownTimer {

    VerifyCodeTimer(VerifyCodeTask verifyCodeTask, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        owner = verifyCodeTask;
    }

    public void onTick(long millisUntilFinished) {
        owner.presenter.bindView.verifyCodeButton.setOnClickListener(null);
        // Shows whole seconds only, because the division truncates: for example, 45500 ms
        // remaining shows 45.
        owner.presenter.bindView.verifyCodeButton.setText(millisUntilFinished
                / 1000 + "秒后获取");
        owner.presenter.bindView.verifyCodeButton.setBackgroundDrawable(DrawableCache.getInstance().getRoundRectDrawable(owner.presenter.getActivity(), Color.GRAY, Color.GRAY, 7));
    }

    public void onFinish() {
        // Restoring the presenter as the listener re-enables the button for another request.
        owner.presenter.bindView.verifyCodeButton.setOnClickListener(owner.presenter);
        owner.presenter.bindView.verifyCodeButton.setText("获取验证码");
        owner.presenter.bindView.verifyCodeButton.setBackgroundDrawable(DrawableCache.getInstance().getRoundRectDrawable(owner.presenter.getActivity(), 0xffff7e00, 0xffe27000, 7));
    }

    final VerifyCodeTask owner;
}
