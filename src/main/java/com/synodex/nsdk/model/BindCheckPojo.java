/*
 * Carries bind-check data: phone, email, verification code, and the code's time, type and resend
 * interval. toJson and parse use the same keys a through f for each field, so toJson output can be
 * passed back to parse.
 */
package com.synodex.nsdk.model;

import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;
import com.synodex.nsdk.util.Logger2;

/**
 * 检测数据实体类
 * 
 */
public class BindCheckPojo extends JsonModel {
	
	// 用户电话号码
	public String tel;
	
	// 用户邮箱地址
	public String email;
	
	// 验证码
	public String noteVCcode;
	
	// 服务器时间
	public int noteVCtime;
	
	// 验证码类型
	public int noteVCtype;
	
	// 短信重发间隔
	public int noteVCInterval;

	/**
	 * 返回用户需要绑定的信息
	 * @return JSONObject
	 */
	public JSONObject toJson() {
		// Each call replaces the json field with a new object before the inherited put writes into
		// it. A JSON error makes the method return null, so callers must check the result.
		json = new JSONObject();
		try {
			put("a", tel);
			put("b", email);
			put("c", noteVCcode);
			put("d", noteVCtime);
			put("e", noteVCtype);
			put("f", noteVCInterval);
		} catch (Exception e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
			return null;
		}
		return json;
	}
	
	@Override
	public void parse(JSONObject json) {
		if (null != json) {
			this.json = json;
			this.tel = getString("a");
			this.email = getString("b");
			this.noteVCcode = getString("c");
			this.noteVCtime = getInt("d", 0);
			this.noteVCtype = getInt("e", 0);
			this.noteVCInterval = getInt("f", 0);
		}
	}

	@Override
	public String getKey() {
		return "d";
	}

	@Override
	public String toString() {
		return "BindCheckPojo [tel=" + tel + ", email=" + email
				+ ", noteVCcode=" + noteVCcode + ", noteVCtime=" + noteVCtime
				+ ", noteVCtype=" + noteVCtype + ", noteVCInterval=" + noteVCInterval + "]";
	}
}
