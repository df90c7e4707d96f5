/*
 * Sets the controller's chatView.guideView to GONE, which takes it out of the layout.
 */
package com.synodex.nsdk.charge;

import android.view.View;

class HideViewRunnable implements Runnable {

	HideViewRunnable(ChatController controller) {
		this.controller = controller;
	}

	private final ChatController controller;

	@Override
	public void run() {
		controller.chatView.guideView.setVisibility(View.GONE);
	}

}
