/*
 * Payment screen host. ControllerActivity and the overrides here forward its lifecycle, touch
 * events and activity results to ChargeController.
 */
package com.synodex.nsdk.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.synodex.nsdk.charge.ChargeController;

/**
 * 充值界面, 所有事件交给 ChargeController 处理
 */
public class ChargeActivity extends ControllerActivity<ChargeController> {

	@Override
	protected ChargeController createController() {
		return new ChargeController(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go to the controller. It decides whether to hide the
		// keyboard and whether the event counts as handled.
		return controller.hideKeyboard(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 银联支付结果
		controller.onActivityResult(requestCode, resultCode, data);
	}
}
