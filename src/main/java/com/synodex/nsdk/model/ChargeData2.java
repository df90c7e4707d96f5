/*
 * Carries the data for one charge request: role, server, amount, payment id, CP data, notify URL,
 * payment account fields, operator details and product name. toJson and parse use the same key
 * letter for each field, a through o plus r. The class is also Serializable, so instances can be
 * passed whole through Java serialization.
 */
package com.synodex.nsdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;
import com.synodex.nsdk.util.Logger2;

/**
 * 充值时候游戏信息
 * 
 */
public class ChargeData2 extends JsonModel implements Serializable{
	private static String className = ChargeData2.class.getSimpleName();

	// 角色ID
	public String roleId;
	
	// 角色名称
	public String roleName;
	
	// 服务器ID
	public String serverId;

	// 充值金额
	public int money;
	
	// 付费类型的ID
	public int paymentId;
	
	// CPdata
	public String cpData;
	
	//支付结果通知地址
	public String syncUrl;
	
	// 易宝的账号
	public String yeepayAccount;
	
	// 易宝的密码
	public String yeepayPwd;
	
	// 服务类型
	public String serverType;
	
	// 运营商
	public String operatorType;
	
	// 是否是计费卡充值
	public int isFmm;
	
	// spCode
	public String spCode;
	
	// cmdUp
	public String cmdUp;
	
	// 计算易宝支付的金额
	public int yeepayFee;
	
	// 游戏名
	public String productName;

	/**
	 * 返回游戏充值需要信息
	 * @return JSONObject
	 */
	public JSONObject toJson() {
		try {
			// Each call replaces the json field with a new object. On a JSONException the method
			// returns null, never a partly filled object.
			json = new JSONObject();
			put("a", roleId);
			put("b", roleName);
			put("c", serverId);
			put("d", money);
			put("e", paymentId);
			put("f", cpData);
			put("g", syncUrl);
			put("h", yeepayAccount);
			put("i", yeepayPwd);
			put("j", serverType);
			put("k", operatorType);
			put("l", isFmm);
			put("m", spCode);
			put("n", cmdUp);
			put("o", yeepayFee);
			put("r", productName);
		} catch (JSONException e) {
			if(Logger2.debugEnabled) {
				e.printStackTrace();
			}
			return null;
		}
		return json;
	}
	
	@Override
	public void parse(JSONObject json) {
		if (null != json) {
			// The object is stored first because the inherited getters take only a key.
			this.json = json;
			this.roleId = getString("a");
			this.roleName = getString("b");
			this.serverId = getString("c");
			this.money = getInt("d", 0);
			this.paymentId = getInt("e", 0);
			this.cpData = getString("f");
			this.syncUrl = getString("g");
			this.yeepayAccount = getString("h");
			this.yeepayPwd = getString("i");
			this.serverType = getString("j");
			this.operatorType = getString("k");
			this.isFmm = getInt("l", 0);
			this.spCode = getString("m");
			this.cmdUp = getString("n");
			// yeepayFee is the only int here read with 1 as the second argument; every other
			// getInt in this class passes 0.
			this.yeepayFee = getInt("o", 1);
			this.productName = getString("r");
		}
	}

	@Override
	public String getKey() {
		return "g";
	}

	@Override
	public String toString() {
		return "ChargeData [roleId=" + roleId
				+ ", roleName=" + roleName + ", serverId=" + serverId
				+ ", money=" + money + ", paymentId=" + paymentId
				+", cpData=" +cpData+ ", syncUrl=" + syncUrl + ", yeepayAccount=" + yeepayAccount
				+ ", yeepayPwd=" + yeepayPwd + ", serverType=" + serverType
				+ ", operatorType=" + operatorType + ", isfmm=" + isFmm
				+ ", spCode=" + spCode + ", cmdUp=" + cmdUp + ", yeepayFee=" + yeepayFee
				+ ", productName=" + productName + "]";
	}
}
