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

	ChatHandler(ChatController paramChatController) {
		this.owner = paramChatController;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {

		case 1:
			owner.connectParams = (ConnectInfo) paramMessage.obj;
			if (!owner.hasConnectParams()) {
				owner.showStatus("无法连接到服务器，请稍后重试...", true);
				owner.hideDialog();
				owner.connecting = false;
			} else {
				owner.openConnection();
			}
			break;

		case 2:
			if (((Boolean) paramMessage.obj).booleanValue()) {
				InitRequest localInitRequest = new InitRequest();
				if (SynodexAppService.isLoggedIn()) {
					localInitRequest.userId = owner.userId;
					localInitRequest.userName = owner.userName;
					localInitRequest.userToken = AppInfoUtil
							.encode(SynodexAppService.session.sign);
				} else {
					localInitRequest.connectToken = owner.connectParams.token;
				}

				localInitRequest.versionCode = Integer.parseInt(AppInfoUtil
						.getVersionCode(owner.activity));
				localInitRequest.sdkVersion = "1.0.0";
				if (TextUtils.isEmpty(owner.customerIds)) {
					owner.customerIds = PreferenceUtils.getString(
							owner.activity, "fy", "cmgecustomes");
				}
				localInitRequest.customerIds = owner.customerIds;

				localInitRequest.authState = owner.authState;
				Logger2.log(ChatController.TAG,
						"init--->" + localInitRequest.toString());
				
				try {
					boolean bool = owner.connection
							.send(localInitRequest.toBytes());
					if (!bool) {
						owner.showStatus("无法连接到服务器，请稍后重试...",  true);
						owner.connection = null;
					}
				} catch (Exception localException1) {
					owner.showStatus("无法连接到服务器，请稍后重试...",  true);
					owner.connection = null;
				}
			} else {
				owner.hideDialog();
				owner.showStatus("无法连接到服务器，请稍后重试...",  true);
				owner.connection = null;
			}
			owner.hideDialog();
			owner.connecting = false;
			break;

		default:
			break;
		}

	}
}
