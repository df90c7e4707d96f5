/*
 * Requests the available payment channels for the charge's role id in the background, then filters
 * them on the UI thread before passing them to the ChargeController. Each failure path shows a
 * toast and finishes the presenter's activity, so the charge screen closes rather than showing an
 * empty list. On success, a channel is kept only when its paymentType is in the static supported
 * set and the device conditions for that type hold. The kept channels are handed over together
 * with the envelope's chargeDescr.
 */
package com.synodex.nsdk.task;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.synodex.nsdk.SynodexAppService;
import com.synodex.nsdk.charge.ChargeController;
import com.synodex.nsdk.model.PayChannel;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.JsonParser;
import com.synodex.nsdk.util.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PayChannelTask extends AsyncTask<Void, Void, String> {

	private String roleId;
	private ChargeController presenter;
	/**
	 * Shared by all instances and filled once in the static block below.
	 */
	private static Set payChannelIds;
	
	// supported payment types
	static {
		payChannelIds = new HashSet();
		payChannelIds.add(2);
		payChannelIds.add(3);
		payChannelIds.add(4);
		payChannelIds.add(6);
		payChannelIds.add(9);
		payChannelIds.add(11);
		payChannelIds.add(12);
		payChannelIds.add(13);
		payChannelIds.add(50);
		payChannelIds.add(52);
	}

	public PayChannelTask(ChargeController presenter) {
		this.presenter = presenter;
		// roleId is read once at construction, so later changes to the charge data do not affect
		// this request.
		roleId = presenter.getChargeData().roleId;
	}

	protected String queryPayChannels(Void... params) {
        return ApiClient.getInstance(presenter.getActivity()).sendSessionRequest(roleId);
	}

	protected void handlePayChannels(String result) {

		Logger2.log(this, "resultStr: " + result);
		presenter.hideLoading();

		Result2 resultObj = JsonParser.parseObject(
				Result2.class, result);
		if(resultObj == null ){
			Toast.makeText(presenter.getActivity(),
					"很抱歉！未能获取到可用的支付通道", Toast.LENGTH_SHORT).show();
			presenter.getActivity().finish();
			return;
		}else if(resultObj.resultCode != 0){
			Toast.makeText(presenter.getActivity(),
					TextUtils.isEmpty(resultObj.resultDescr)?"很抱歉！未能获取到可用的支付通道":resultObj.resultDescr, Toast.LENGTH_SHORT).show();
			presenter.getActivity().finish();
			return;
		}else{
			PayChannel[] channels = JsonParser.parseArray(
					PayChannel.class, result);

			// A null array is treated like an empty one, and both close the screen with the
			// network-failure text.
			int len = null != channels ? channels.length : 0;
			if (len < 1) {
				Toast.makeText(presenter.getActivity(),
						"网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
				presenter.getActivity().finish();
			} else {
				List filterResult = new ArrayList();
				for (int i = 0; i < len; ++i) {
					PayChannel channel = channels[i];
					// The empty branches drop the channel. A channel is dropped when its type is
					// unknown, when it is type 6 without the SMS send permission, when it is type
					// 52 without the plugin activity, or when it is type 9 and fast pay is
					// disabled. For example, with fast pay off and no SMS permission, channels of
					// types 3, 9 and 6 leave only type 3.
					if (!payChannelIds.contains(channel.paymentType)) {
						// skip
					}else if ((channel.paymentType == 6) && !this.hasSmsPermission()) {
						// 无短信权限不支持短信支付
					}else if ((channel.paymentType == 52) && !hasWeChatPlugin()) {
						// 不支持微信
					}else if (SynodexAppService.isFastPayEnabled()==false && channel.paymentType == 9){
						continue;
					}else{
						filterResult.add(channel);
					}
				}
				Logger2.log(this, "payChannelList:" + filterResult.toString());
				PayChannel[] list = (PayChannel[]) filterResult
						.toArray(new PayChannel[filterResult.size()]);
				
				presenter.addChannels(resultObj.chargeDescr, list);
			}
		}
	}
	
	
	private boolean hasWeChatPlugin() {
		return AppInfoUtil.isPluginInstalled(presenter.getActivity(), "com.ipaynow.wechatpay.plugin.inner_plugin.wechat_plugin.activity.WeChatNotifyActivity");
	}
	

	private boolean hasSmsPermission() {
		// Any exception thrown by the permission check counts as not granted.
		boolean ret = false;

		try {
			if (presenter.getActivity().getPackageManager()
					.checkPermission("android.permission.SEND_SMS",
							presenter.getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				ret = true;
			}
		} catch (Exception e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	@Override
	protected String doInBackground(Void... params) {
		return queryPayChannels(params);
	}

	@Override
	protected void onPostExecute(final String result) {
		handlePayChannels(result);
	}

}
