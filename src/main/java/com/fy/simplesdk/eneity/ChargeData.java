/*
 * Holds the order details of a charge request and converts them to and from a JSONObject with
 * one-letter keys a to r, skipping o. buildJson and parseJson pair each field with the same key,
 * so the two tables must stay in step. money, paymentId and isfmm travel as ints and the rest as
 * strings. The class also implements Serializable, so its fields can go through Java
 * serialization.
 */
package com.fy.simplesdk.eneity;

import java.io.Serializable;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeData extends JsonEntity implements Serializable {
	public String roleId;
	public String roleName;
	public String serverId;
	public int money;
	public int paymentId;
	public String callBackInfo;
	public String syncGameUrl;
	public String yeepayAccount;
	public String yeepayPwd;
	public String serverType;
	public String operatorType;
	public int isfmm;
	public String spCode;
	public String cmdUp;
	public String attr;
	public String goodsName;
	public String cpOrderId;

	@Override
	public JSONObject buildJson() {
		try {
			// A new object on each call drops keys left from any earlier parse; on JSONException
			// null is returned.
			json = new JSONObject();

			put("a", roleId);
			put("b", roleName);
			put("c", serverId);
			put("d", money);
			put("e", paymentId);
			put("f", callBackInfo);
			put("g", syncGameUrl);
			put("h", yeepayAccount);
			put("i", yeepayPwd);
			put("j", serverType);
			put("k", operatorType);
			put("l", isfmm);
			put("m", spCode);
			put("n", cmdUp);
			// Keys jump from n to p, and q and r hold cpOrderId before goodsName, unlike the field
			// order above.
			put("p", attr);
			put("q", cpOrderId);
			put("r", goodsName);

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		// Null input changes nothing; the given object is kept as this.json.
		if (json != null) {
			this.json = json;
			roleId = getString("a");
			roleName = getString("b");
			serverId = getString("c");
			// The int fields pass 0 as their default, so a missing money, paymentId or isfmm reads
			// as 0.
			money = getInt("d", 0);
			paymentId = getInt("e", 0);
			callBackInfo = getString("f");
			syncGameUrl = getString("g");
			yeepayAccount = getString("h");
			yeepayPwd = getString("i");
			serverType = getString("j");
			operatorType = getString("k");
			isfmm = getInt("l", 0);
			spCode = getString("m");
			cmdUp = getString("n");
			attr = getString("p");
			cpOrderId = getString("q");
			goodsName = getString("r");
		}
	}

	@Override
	public String getShortName() {
		return "g";
	}

	@Override
	public String toString() {
		return "ChargeData [roleId=" + roleId + ", roleName=" + roleName
				+ ", serverId=" + serverId + ", money=" + money
				+ ", paymentId=" + paymentId + ", callBackInfo=" + callBackInfo
				+ ", syncGameUrl=" + syncGameUrl + ", yeepayAccount="
				+ yeepayAccount + ", yeepayPwd=" + yeepayPwd + ", serverType="
				+ serverType + ", operatorType=" + operatorType + ", isfmm="
				+ isfmm + ", spCode=" + spCode + ", cmdUp=" + cmdUp + "]";
	}

}
