/*
 * Holds the result passed to OnTargetsdkListener.onLoginSuccess: a status code, user name and ID,
 * timestamp, platform ID, signature, description and an untyped list, all public and unchecked.
 */
package com.fy.simplesdk.eneity.sdkall;

import java.util.List;

public class CallbackInfo {
    public int statusCode;
    public String userName;
    public String userId;
    public String timestamp;
    public int platfromId;
    public List obs;

    public String desc;
    public String sign;


    @Override
    public String toString() {
        return "LoginCallbackInfo [statusCode=" + statusCode + ", userName=" + userName + ",userId = " + userId + " ,desc = " + desc + " , 签名 = " + sign + "  ,时间戳 =  " + timestamp + " , platfromId = " + platfromId + "]";
    }
}
