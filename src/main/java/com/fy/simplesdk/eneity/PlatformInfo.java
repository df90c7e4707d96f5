/*
 * Holds app credentials and platform account data and converts them to and from a JSONObject with
 * one-letter keys. parseJson reads keys a to l, the last into chargeSetting, while buildJson
 * writes a to k. When parsing, the ints refreshtime, platformId and chargeSetting pass 0 as their
 * default.
 */
package com.fy.simplesdk.eneity;

import com.fy.simplesdk.model.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInfo extends JsonEntity {

	public String appid;
	public String appkey;
	public String xxwanAppkey;
	public int refreshtime;
	public int platformId;
	public String platformUserId;
	public String appExt; // 扩展字段

	public String platformUsername;
	public String appExt2;

	public String luntanUrl;// 论坛

	public String appname;// 游戏名称

	public int chargeSetting;
	

	@Override
	public JSONObject buildJson() {
		// Unlike the entities that return null, a JSONException here prints its trace and json is
		// still returned with the keys put before the failure.
		try {
			json = new JSONObject();
			put("a", appid);
			put("b", appkey);
			put("c", xxwanAppkey);
			put("d", refreshtime);
			put("e", platformId);
			put("f", platformUserId);
			put("g", appExt);
			put("h", platformUsername);
			put("i", appExt2);
			put("j", luntanUrl);
			put("k", appname);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public void parseJson(JSONObject json) {
		// Null input changes nothing; the given object becomes this.json before the reads.
		if (json != null) {
			this.json = json;
			appid = getString("a");
			appkey = getString("b");
			xxwanAppkey = getString("c");
			refreshtime = getInt("d", 0);
			platformId = getInt("e", 0);
			platformUserId = getString("f");
			appExt = getString("g");
			platformUsername = getString("h");
			appExt2 = getString("i");
			luntanUrl = getString("j");
			appname = getString("k");
			chargeSetting = getInt("l", 0);
		}
	}

	@Override
	public String getShortName() {
		return "o";
	}

	@Override
	public String toString() {
		return "PlatformInfo [appid=" + appid + ", appkey=" + appkey
				+ ", xxwanAppkey=" + xxwanAppkey + ", refreshtime="
				+ refreshtime + ", platformId=" + platformId
				+ ", platformUserId=" + platformUserId + ", appExt=" + appExt
				+ ", platformUsername=" + platformUsername + ", appExt2="
				+ appExt2 + ", luntanUrl=" + luntanUrl + ", appname=" + appname
				+ ", chargeSetting=" + chargeSetting + "]";
	}

}
