/*
 * Login screen host built on ControllerActivity. The two overrides pass touch events and activity
 * results on to LoginController.
 */
package com.synodex.nsdk.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.synodex.nsdk.charge.LoginController;

/**
 * Host of the SDK login screen: every page and request is handled by LoginController, and this
 * activity only forwards its callbacks to it.
 */
public class LoginActivity extends ControllerActivity<LoginController> {

	@Override
	protected LoginController createController() {
		return new LoginController(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The controller's return value says whether the touch was consumed.
		return controller.hideKeyboardOnTouch(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from screens that the login flow starts are handled by the controller.
		controller.handleActivityResult(requestCode, resultCode, data);
	}
}
