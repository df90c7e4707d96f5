/*
 * Runs the main-thread steps of ChatController's connection sequence. Message 1 delivers the
 * ConnectInfo from the address lookup and either reports failure or starts openConnection().
 * Message 2 reports whether the socket opened and, on success, sends the InitRequest that leads to
 * the auth result handled in ChatController.
 */
package com.synodex.nsdk.charge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.net.packet.InitRequest;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.Logger2;
import com.synodex.nsdk.util.PreferenceUtils;

class ChatHandler extends Handler {

	final ChatController owner;

	ChatHandler(ChatController controller) {
		this.owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			// msg.obj may be null, for example when parseConnectParams fails, and hasConnectParams
			// then reports it as missing.
			owner.connectParams = (ConnectInfo) msg.obj;
			if (!owner.hasConnectParams()) {
				owner.showStatus("无法连接到服务器，请稍后重试...", true);
				owner.hideDialog();
				owner.connecting = false;
			} else {
				owner.openConnection();
			}
			break;

		case 2:
			if ((Boolean) msg.obj) {
				InitRequest request = new InitRequest();
				// Logged-in users authenticate with ID, name and encoded session sign; otherwise
				// the token from the connect parameters is sent.
				if (SynodexAppService.isLoggedIn()) {
					request.userId = owner.userId;
					request.userName = owner.userName;
					request.userToken = AppInfoUtil
							.encode(SynodexAppService.session.sign);
				} else {
					request.connectToken = owner.connectParams.token;
				}

				request.versionCode = Integer.parseInt(AppInfoUtil
						.getVersionCode(owner.activity));
				request.sdkVersion = "1.0.0";
				if (TextUtils.isEmpty(owner.customerIds)) {
					owner.customerIds = PreferenceUtils.getString(
							owner.activity, "fy", "cmgecustomes");
				}
				request.customerIds = owner.customerIds;

				request.authState = owner.authState;
				Logger2.log(ChatController.TAG,
						"init--->" + request.toString());
				
				try {
					boolean sent = owner.connection
							.send(request.toBytes());
					if (!sent) {
						owner.showStatus("无法连接到服务器，请稍后重试...",  true);
						// Nulling the connection makes later sends from ChatController skip the
						// network and store messages with status 4.
						owner.connection = null;
					}
				} catch (Exception e) {
					owner.showStatus("无法连接到服务器，请稍后重试...",  true);
					owner.connection = null;
				}
			} else {
				owner.hideDialog();
				owner.showStatus("无法连接到服务器，请稍后重试...",  true);
				owner.connection = null;
			}
			owner.hideDialog();
			// connecting is cleared whichever branch ran, so connect() can be called again.
			owner.connecting = false;
			break;

		default:
			break;
		}

	}
}
