/*
 * Holds the floating icon's two arrow views and hides both at once on reset.
 */
package com.synodex.nsdk.recharge;

import android.view.View;

/**
 * Which side arrow of the floating icon is shown. updatePosition shows one; reset hides both.
 */
public class ControllerState {

	private View leftArrow;
	private View rightArrow;

	public ControllerState(View leftArrow, View rightArrow) {
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	public void reset() {
		// INVISIBLE rather than GONE keeps their space in the layout, so the icon does not shift
		// when they disappear.
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
	}
}
