/*
 * Holds a user's account and profile fields and converts them to and from a JSONObject whose keys
 * are the single letters "a" through "r". toJson builds a new object in the inherited json field
 * and fills it one field at a time. parse does the reverse: it keeps the given object as json and
 * reads each field back under the same letter.
 */
package com.synodex.nsdk.model;

import com.synodex.nsdk.model2.JsonModel;
import com.synodex.nsdk.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话模型
 */
public class Session2 extends JsonModel {

	private static String TAG = Session2.class.getSimpleName();
	
	public int userId;
	public String userAccount;
	public String password;
	public double money;
	public String loginTime;
	public String sign;
	public String newPassword;
	public int accountType;

	public String nickName;
	public int sex;
	public String birthday;
	
	public String bindMobile;

	
	public String bindEmail;
	public String qq;
	public int isAgentPubeit;   //是否是pubeit代理
	public int isFastPay;		// 是否是快速支付账号
	public int noLoginPay;      //是否是免登录支付
	public int bindPhoneState;	// 是否显示绑定手机

	/**
	 * Each call replaces the inherited json with a fresh object, so every entry is rebuilt from
	 * the current field values. If any put throws JSONException, the caller gets null rather than
	 * a partly filled object.
	 */
	public JSONObject toJson() {
		try { 
			
			json = new JSONObject();
			
			putInt("a", userId);
			putString("b", userAccount);
			putString("c", password);
			putDouble("d", money);
			putString("e", loginTime);
			putString("f", sign);
			putString("g", newPassword);
			putInt("h", accountType);
			
			putString("i", nickName);
			putInt("j", sex);
			putString("k", birthday);
			
			putString("l", bindMobile);

			putString("m", bindEmail);
			putString("n", qq);
			putInt("o", isAgentPubeit);
			putInt("p", isFastPay);
			putInt("q", noLoginPay);
			putInt("r", bindPhoneState);
		} catch (JSONException e) {
			if (Logger2.debugEnabled)
				e.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public void parse(JSONObject json) {

		// A null input leaves every field and the stored json as they were.
		if (json == null)
			return;
		
		this.json = json;
		// Int fields are read with a default of 0 and money with 0.0, so missing entries give
		// zero. The string getters take no default argument.
		userId = getInt("a",0);
		userAccount = getString("b");
		password = getString("c");
		money = getDouble("d", 0.0);
		loginTime = getString("e");
		sign = getString("f");
		newPassword = getString("g");
		accountType = getInt("h",0);
		
		nickName = getString("i");
		sex = getInt("j",0);
		birthday = getString("k");
		
		bindMobile = getString("l");
		
		bindEmail = getString("m");
		qq = getString("n");
		isAgentPubeit = getInt("o",0);
		isFastPay = getInt("p",0);
		noLoginPay = getInt("q",0);
		bindPhoneState = getInt("r",0);
	}

	@Override
	public String getKey() {
		// Returns the same letter that toJson uses for the userAccount entry.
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
				+ ", bindEmail=" + bindEmail + ", qq=" + qq
				+ ", isAgentPubeit=" + isAgentPubeit + ", isfastPay="
				+ isFastPay + ", noLoginPay=" + noLoginPay + "]";
	}

}
