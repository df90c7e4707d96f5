/*
 * Personal centre screen host. Besides the common forwarding, it passes configuration changes to
 * the controller.
 */
package com.synodex.nsdk.activity;

import android.content.res.Configuration;

import com.synodex.nsdk.charge.NavigationController;

/**
 * Host of the personal centre opened from the floating icon: NavigationController shows the
 * server's menu and the pages it leads to; this activity only forwards its callbacks.
 */
public class PersonalcenterActivity extends ControllerActivity<NavigationController> {

	@Override
	protected NavigationController createController() {
		return new NavigationController(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the controller refresh its page after a configuration change is delivered to this
		// activity.
		controller.updateUrl(newConfig);
	}
}
