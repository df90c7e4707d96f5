/*
 * Generic base activity for the controller-driven screens; subclasses only choose which controller
 * to build.
 */
package com.synodex.nsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.synodex.nsdk.model2.ActivityLifecycleListener;

/**
 * Host of one SDK screen: the controller made by createController handles every page and request,
 * and this activity only forwards its callbacks to it.
 */
public abstract class ControllerActivity<T extends ActivityLifecycleListener> extends Activity {

	protected T controller;

	protected abstract T createController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller is built after super.onCreate, so its own onCreate runs on an activity
		// that has finished its base setup.
		controller = createController();
		controller.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	protected void onDestroy() {
		// The controller is torn down first, while the activity is still alive for it to use.
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		controller.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys the controller does not consume fall through to the default handling, such as Back
		// finishing the activity.
		return controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
