/*
 * Closes the account dropdown on any key event, whether down or up, and consumes it, so the list
 * never handles keys itself.
 */
package com.synodex.nsdk.charge;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener
        implements View.OnKeyListener{
    final LoginController presenter;

    PopupKeyListener(LoginController presenter){
        this.presenter = presenter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        presenter.hidePopup();
        return true;
    }
}
