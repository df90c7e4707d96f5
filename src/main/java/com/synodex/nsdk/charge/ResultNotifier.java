/*
 * Delivers the controller's current payParam to its payListener on whichever thread runs this
 * Runnable.
 */
package com.synodex.nsdk.charge;

class ResultNotifier implements Runnable {
	
	final ChargeController controller;
	
	ResultNotifier(ChargeController controller) {
        this.controller = controller;
    }
	
	@Override
	public void run() {
		controller.payListener.onResult(controller.payParam);
	}

}
