/*
 * One purchase moves through SimpleSdk in this object: the game fills the user, server, role,
 * goods and callback fields, and the pay callbacks write resultCode and resultDesc into the same
 * instance before it returns through onPayState. No copy is made along the way, so every step sees
 * the changes made by the steps before it.
 */
package com.fy.simplesdk;

/**
 * Pay request from the game and its result. goodsPrice is in fen (1/100 yuan). Result codes:
 * 0 paid, 1 cancelled, 2 not paid.
 */
public class PayInfo {

    /**
     * userId and userName have setters but no getters, so outside this class they show up only in
     * toString.
     */
    private String userId;
    private String userName;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String callBackInfo;
    /**
     * Reads 0 until set. PayDialogListener replaces it with the dialog amount (12 yuan typed gives
     * 1200), and PayResultCallback replaces it with the price the pay screen reports.
     */
    private int goodsPrice;
    private String goodsName;
    private String goodsDesc;
    private String syncUrl;
    /**
     * Set by the callbacks: 1 from the dialog's cancel, 2 from OrderIdCallback's failure path, and
     * the pay screen's own code from PayResultCallback.
     */
    private int resultCode;
    private String resultDesc;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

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
        return "PayInfo [userId=" + userId + ", userName=" + userName + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", callBackInfo=" + callBackInfo + ", goodsPrice=" + goodsPrice
                + ", goodsName=" + goodsName + ", goodsDesc=" + goodsDesc + ", syncUrl=" + syncUrl
                + ", resultCode=" + resultCode + ", resultDesc=" + resultDesc + "]";
    }
}
