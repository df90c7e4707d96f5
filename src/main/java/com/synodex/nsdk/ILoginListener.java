/*
 * Callback for login results; the core LoginInfo's resultCode tells success from failure.
 */
package com.synodex.nsdk;

public interface ILoginListener {

	void onResult(LoginInfo info);
}
