/*
 * Customer-service chat screen host; it does nothing beyond creating ChatController.
 */
package com.synodex.nsdk.activity;

import com.synodex.nsdk.charge.ChatController;

/**
 * 在线客服界面, 所有事件交给 ChatController 处理
 */
public class ServiceSystemActivity extends ControllerActivity<ChatController> {

	@Override
	protected ChatController createController() {
		return new ChatController(this);
	}
}
