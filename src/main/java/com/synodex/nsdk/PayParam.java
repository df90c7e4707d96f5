/*
 * Mutable bean passed by the game into requestPay and returned to IPayListener. Only resultCode
 * and resultDesc have defaults, so every other field is null or 0 until set. toString prints all
 * fields for logging.
 */
package com.synodex.nsdk;

/**
 * Pay request from the game and, filled in by the pay screen, its result: resultCode 0 paid,
 * 1 cancelled, 2 not paid. The price is in fen.
 */
public class PayParam {

	private String serverId;
	private String roleId;
	private String roleName;
	private String cpData;
	/**
	 * An int of fen caps one price at Integer.MAX_VALUE fen, about 21.47 million yuan.
	 */
	private int goodsPrice;
	private String goodsName;
	private String goodsDesc;
	private String syncUrl;
	// Until the pay screen reports something, nothing was paid.
	private int resultCode = 2;
	/**
	 * Matches the default code 2, so an untouched PayParam reads as a complete not-paid result.
	 */
	private String resultDesc = "没有充值行为";

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCpData() {
		return cpData;
	}

	public void setCpData(String cpData) {
		this.cpData = cpData;
	}

	public int getGoodsPrice() {
		return goodsPrice;
	}

	/**
	 * PayResultCallback copies this value back onto PayInfo, so whatever the pay screen sets here
	 * is what the game sees.
	 */
	public void setGoodsPrice(int goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getSyncUrl() {
		return syncUrl;
	}

	public void setSyncUrl(String syncUrl) {
		this.syncUrl = syncUrl;
	}

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Setting the code alone keeps the default not-paid text, so code and text should be set
	 * together.
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	@Override
	public String toString() {
		return "PayParam [serverId=" + serverId + ", roleId=" + roleId
				+ ", roleName=" + roleName + ", cpData=" + cpData
				+ ", goodsPrice=" + goodsPrice + ", goodsName=" + goodsName
				+ ", goodsDesc=" + goodsDesc + ", syncUrl=" + syncUrl
				+ ", resultCode=" + resultCode + ", resultDesc=" + resultDesc + "]";
	}
}
