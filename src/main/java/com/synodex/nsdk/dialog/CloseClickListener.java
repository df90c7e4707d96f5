/*
 * Handles taps on a NoticeDialog's close image. It cancels the dialog first. When that dialog has
 * type 2 and SynodexAppService.config.exitOnAgreementClose is 1, it also logs and asks
 * ActivityRegistry to exit the whole app.
 */
package com.synodex.nsdk.dialog;

import android.view.View;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.util.Logger2;
import com.synodex.nsdk.util.ActivityRegistry;

class CloseClickListener implements View.OnClickListener {
    
    final NoticeDialog noticeDialog;

    CloseClickListener(NoticeDialog dialog) {
        noticeDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        noticeDialog.cancel();

        // type is read straight from the package-private field, so a dialog of any other type only
        // closes.
        if (noticeDialog.type == 2 && SynodexAppService.config.exitOnAgreementClose == 1) {
            Logger2.log("UserAgreementDialog", "\u5173\u95ed\u6574\u4e2a\u7a0b\u5e8f------------------");
            ActivityRegistry.getInstance().exitApp();
        }
    }
}
