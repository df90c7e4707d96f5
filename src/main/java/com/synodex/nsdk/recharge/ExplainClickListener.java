/*
 * Opens a notice dialog that shows a bundled HTML page from the app's assets when the card
 * explanation link on RechargeFormView is tapped.
 */
package com.synodex.nsdk.recharge;

import android.app.Activity;
import android.view.View;

import com.synodex.nsdk.dialog.NoticeDialog;

/**
 * 查看充值卡说明的按钮
 */
class ExplainClickListener implements View.OnClickListener {
    final RechargeFormView form;

    ExplainClickListener(RechargeFormView form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // form.context must be an Activity, or this cast throws a ClassCastException.
        NoticeDialog dialog = new NoticeDialog((Activity) form.context, 1);
        dialog.setTitleText("充值总说明");
        dialog.loadWebContent("file:///android_asset/synodex_res/charge_card_explain.html");
        dialog.show();
    }
}
