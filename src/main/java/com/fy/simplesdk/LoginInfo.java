/*
 * Plain bean that ManualLoginCallback fills from the core SDK's login result and then passes to
 * the game listener's onLoginState; each field has a getter and setter, and toString prints all of
 * them for logging.
 */
package com.fy.simplesdk;

/**
 * Login result handed to the game. Result codes: 0 success, 2 failure.
 */
public class LoginInfo {

    private int resultCode;
    /**
     * Derived from resultCode alone: 0 gets the success text and any other code gets the failure
     * text.
     */
    private String resultDesc;
    private String userId;
    private String userName;
    /**
     * Copied unchanged from the core result's sign field, as timestamp is from its timestamp
     * field.
     */
    private String signKey;
    private String timestamp;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "LoginInfo [resultCode=" + resultCode + ", resultDesc=" + resultDesc
                + ", userId=" + userId + ", userName=" + userName + ", signKey=" + signKey
                + ", timestamp=" + timestamp + "]";
    }
}
