/*
 * Holds third-party platform settings: app id and keys, refresh time, channel number, platform
 * user fields, extra parameters, forum URL, app name and charge setting. parse reads them from
 * keys a through l, while toJson writes only a through k.
 */
package com.synodex.nsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

public class PlatformInfo2 extends JsonModel{

    //第三方应用的appId
    public String appid;
    //第三方应用的APPKEY
    public String appkey;
    //渠道appkey
    public String xxwanAppkey;
    //刷新时间
    public int refreshtime;
    //渠道号
    public int platformId;
    //第三方platformUserId
    public String platformUserId;
    //第三方应用全局中的一个标示
    public String appExt;
    //第三方用户名
    public String platformUsername;
    //向第三方传的额外参数
    public String appExt2;
    //论坛地址
    public String luntanUrl;
    //应用名称
    public String appname;
    //充值设置
    public int chargeSetting;

    /**
     * ret ends up as the json field on both paths, so this method never returns null. After a
     * JSONException it returns the object filled up to the failing put. Key l, which parse reads
     * into chargeSetting, is not written here.
     */
    public JSONObject toJson() {
        JSONObject ret = null;
        try {
            json = new JSONObject();
            put("a",appid);
            put("b",appkey);
            put("c",xxwanAppkey);
            put("d",refreshtime);
            put("e",platformId);
            put("f",platformUserId);
            put("g",appExt);
            put("h",platformUsername);
            put("i",appExt2);
            put("j",luntanUrl);
            put("k",appname);
            ret = json;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = json;
        }
        return ret;
    }

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            // The object is stored before the reads because the inherited getString and getInt
            // take only a key; every int read here passes 0.
            this.json = json;
            appid = getString("a");
            appkey = getString("b");
            xxwanAppkey = getString("c");
            refreshtime = getInt("d",0);
            platformId = getInt("e",0);
            platformUserId = getString("f");
            appExt = getString("g");
            platformUsername = getString("h");
            appExt2 = getString("i");
            luntanUrl = getString("j");
            appname = getString("k");
            chargeSetting = getInt("l",0);
        }
    }


    @Override
    public String getKey() {
        // Returns o, the same key Menu.getKey returns.
        return "o";
    }


    @Override
    public String toString() {
        return  "PlatformInfo [appid=" + appid + ", appkey="
                + appkey + ", xxwanAppkey=" + xxwanAppkey + ", refreshtime=" + refreshtime
                + ", platformId=" + platformId + ", platformUserId=" + platformUserId
                + ", appExt=" + appExt + ", platformUsername=" + platformUsername
                + ", appExt2=" + appExt2 + ", luntanUrl=" + luntanUrl + ", appname=" + appname
                        + ", chargeSetting=" + chargeSetting+"]";
    }


}
