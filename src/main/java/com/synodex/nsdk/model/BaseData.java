/*
 * Carries the game's base settings read from JSON keys a through g: support phone and QQ, two
 * integer flags and three SP strings.
 */
package com.synodex.nsdk.model;

import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

/**
 * 游戏基础信息
 * 
 */
public class BaseData extends JsonModel {

	// 游戏客服电话
	public String gameKFTel;
	
	// 游戏客服QQ
	public String gameKFQQ;
	
	// 控制是否显示log
	public int isShowLogo;
	
	//是否需要绑定手机
	public int bindMobileNum;
	
	//SP编码
	public String spCode;
	
	//发送命令接口
	public String spCmd;
	
	//检测关键字
	public String keyWord;
	
	
	@Override
	public void parse(JSONObject json) {
		if (null != json) {
			// The object is stored before the reads because the inherited getString and getInt
			// take only a key. Both int flags pass 0.
			this.json = json;
			this.gameKFTel = getString("a");
			this.gameKFQQ = getString("b");
			this.isShowLogo = getInt("c", 0);
			this.bindMobileNum = getInt("d", 0);
			this.spCode = getString("e");
			this.spCmd = getString("f");
			this.keyWord = getString("g");
		}
	}

	@Override
	public String getKey() {
		return "c";
	}

	@Override
	public String toString() {
		return "BaseData [gameKFTel=" + gameKFTel + ", gameKFQQ=" + gameKFQQ
				+ ", isShowLogo=" + isShowLogo + ", bindMobelNum=" + bindMobileNum
				+ ", spCode=" + spCode + ", spCmd=" + spCmd +"keyWord=" + keyWord + "]";
	}

}
