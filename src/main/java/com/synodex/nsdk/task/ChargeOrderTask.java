/*
 * Submits the charge data through ApiClient.submitRecord off the UI thread, then parses the
 * returned JSON twice: once as the generic result and once as the order. Only when both parse and
 * resultCode is 0 does paymentId choose which ChargeController payment method receives the order.
 */
package com.synodex.nsdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.synodex.nsdk.charge.ChargeController;
import com.synodex.nsdk.model.ChargeData2;
import com.synodex.nsdk.model.ChargeResult2;
import com.synodex.nsdk.model.Result2;
import com.synodex.nsdk.util.ApiClient;
import com.synodex.nsdk.util.JsonParser;
import com.synodex.nsdk.util.Logger2;

/**
 * 创建充值订单(请求 14), 成功后按所选支付方式发起支付
 */
public class ChargeOrderTask extends AsyncTask<Void, Void, String> {

	private ChargeController presenter;
	private ChargeData2 chargeData;

	public ChargeOrderTask(ChargeController presenter, ChargeData2 chargeData) {
		this.presenter = presenter;
		this.chargeData = chargeData;
	}

	@Override
	protected String doInBackground(Void... params) {
		return ApiClient.getInstance(presenter.getActivity()).submitRecord(chargeData);
	}

	@Override
	protected void onPostExecute(String json) {
		Logger2.log(this, "order: " + json);
		presenter.hideLoading();
		// The same JSON is read as both types: Result2 supplies the status and message, and
		// ChargeResult2 is the order handed on to payment.
		Result2 result = JsonParser.parseObject(Result2.class, json);
		ChargeResult2 order = JsonParser.parseObject(ChargeResult2.class, json);
		if (result == null || result.resultCode != 0 || order == null) {
			// The server text wins when present; a failed parse or an empty message falls back to
			// the fixed text.
			String msg = result != null && !TextUtils.isEmpty(result.resultDescr) ? result.resultDescr : "创建订单失败，请稍后重试";
			Toast.makeText(presenter.getActivity(), msg, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (chargeData.paymentId) {
		case 13:
		case 27:
			// 支付宝
			presenter.payByAlipay(order);
			break;
		case 50:
		case 52:
			// 微信
			presenter.payByWechat(order);
			break;
		case 15:
			// 银联, 0 为生产环境
			presenter.payByUnionPay(order, 0);
			break;
		case 23:
		case 24:
		case 25:
			// 充值卡
			presenter.startPayRequest(result, order);
			break;
		// An unlisted paymentId is only logged, so the user sees no toast and no payment starts.
		default:
			Logger2.log(this, "unsupported paymentId: " + chargeData.paymentId);
			break;
		}
	}
}
