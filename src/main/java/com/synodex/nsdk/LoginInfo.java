/*
 * Plain public fields with no accessors. ManualLoginCallback copies sign into the facade's signKey
 * and the other fields by name.
 */
package com.synodex.nsdk;

/**
 * Login result handed to ILoginListener: resultCode 0 success, 1 nothing finished, 2 failure.
 */
public class LoginInfo {

	public String userId;
	public String userName;
	public String timestamp;
	public String sign;
	public int resultCode;

	@Override
	public String toString() {
		return "LoginInfo [userId=" + userId + ", userName=" + userName
				+ ", timestamp=" + timestamp + ", sign=" + sign
				+ ", resultCode=" + resultCode + "]";
	}
}
