/*
 * Holds account data and maps it to and from a JSONObject with one-letter keys: the user id,
 * account and password fields, balance, profile, binding details and payment switches. buildJson
 * writes keys a to q, and parseJson reads those plus r into isShowBind. money is a double read
 * with getDouble, and the switches are ints.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends JsonEntity {

	private static String CLASS_NAME = Session.class.getSimpleName();

	public String userId;
	public String userAccount; // 用户账号
	public String password; // 密码
	public double money;
	public String loginTime;
	public String sign;
	public String newPassword;
	public int accountType;
	public String nickName;
	public int sex;
	public String birthday;
	public String bindMobile; // 绑定
	public String bindEmail; // 绑定
	public String qq;

	
	public int isAgentPubeit;
	
	/**
	 * These switches start at 0 and are replaced by keys p, q and r when parsed.
	 */
	public int isfastPay = 0;
	
	public int noLoginPay = 0;

	public int isShowBind = 0;
	
	
	
	@Override
	public JSONObject buildJson() {
		// A JSONException prints its trace, and json is still returned with the keys put so far
		// rather than null.
		try {
			json = new JSONObject();
			put("a", userId);
			put("b", userAccount);
			put("c", password);
			put("d", money);
			put("e", loginTime);
			put("f", sign);
			put("g", newPassword);
			put("h", accountType);
			put("i", nickName);
			put("j", sex);
			put("k", birthday);
			put("l", bindMobile);
			put("m", bindEmail);
			put("n", qq);
			put("o", isAgentPubeit);
			put("p", isfastPay);
			put("q", noLoginPay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		// Null input changes nothing; otherwise every field is overwritten from the given object.
		if (json != null) {
			this.json = json;
			userId = getString("a");
			userAccount = getString("b");
			password = getString("c");
			// A missing money key gives 0.0 through the default.
			money = getDouble("d", 0.0);
			loginTime = getString("e");
			sign = getString("f");
			newPassword = getString("g");
			accountType = getInt("h", 0);
			nickName = getString("i");
			sex = getInt("j", 0);
			birthday = getString("k");
			bindMobile = getString("l");
			bindEmail = getString("m");
			qq = getString("n");
			isAgentPubeit = getInt("o", 0);
			isfastPay = getInt("p", 0);
			noLoginPay = getInt("q", 0);
			isShowBind = getInt("r", 0);
		}
	}

	@Override
	public String getShortName() {
		return "b";
	}

	@Override
	public String toString() {
		return "Session [userId=" + userId + ", userAccount=" + userAccount
				+ ", password=" + password + ", money=" + money
				+ ", loginTime=" + loginTime + ", sign=" + sign
				+ ", newPassword=" + newPassword + ", accountType="
				+ accountType + ", nickName=" + nickName + ", sex=" + sex
				+ ", birthday=" + birthday + ", bindMobile=" + bindMobile
				+ ", bindEmail=" + bindEmail + ", qq=" + qq + ", isAgentPubeit="
				+ isAgentPubeit + ", isfastPay=" + isfastPay + ", noLoginPay="
				+ noLoginPay + "]";
	}

}
