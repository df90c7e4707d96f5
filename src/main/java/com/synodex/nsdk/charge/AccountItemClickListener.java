/*
 * Handles a tap in the saved-account dropdown: the tapped saved session fills the login form's
 * account and password, and then the controller closes the popup.
 */
package com.synodex.nsdk.charge;

import android.view.View;
import android.widget.AdapterView;

import com.synodex.nsdk.model.Session2;

import java.util.List;

class AccountItemClickListener
        implements AdapterView.OnItemClickListener{
    final LoginController presenter;
    List accounts;
    public AccountItemClickListener(LoginController presenter, List accounts){
        this.presenter = presenter;
        this.accounts = accounts;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position indexes the same list the adapter was built from, and each element must be
        // a Session2 or the cast throws.
        Session2 account = (Session2) accounts.get(position);
        presenter.loginView.setAccount(account.userAccount);
        presenter.loginView.setPassword(account.password);
        presenter.hidePopup();
    }
}
