/*
 * Collapses the floating controller: it calls ControllerView.reset, then
 * window.setExpanded(false); dismiss cancels it through the controller's handler.
 */
package com.synodex.nsdk.charge;

class HideRunnable implements Runnable {

    final ControllerView controller;

    HideRunnable(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.reset();
        controller.window.setExpanded(false);
    }
}
