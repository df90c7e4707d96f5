/*
 * Listener that acts only on a non-null login result: it logs the result, copies the user id and
 * user name into the MainActivity fields, and shows the result's string form in loginStatusView. A
 * null result and every other callback do nothing.
 */
package com.fy.simplesdk;

class LoginInfoListener implements SimpleSdkListener{
	final MainActivity activity;
	 
	LoginInfoListener(final MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPayState(PayInfo payInfo) {
	}
	@Override
	public void onLoginState(LoginInfo loginInfo) {
		if (loginInfo != null) {
			Logger.d(this, "login state :" + loginInfo.toString());
			activity.userId =loginInfo.getUserId();
			activity.userName =loginInfo.getUserName();
			activity.loginStatusView.setText(loginInfo.toString());
		}
		
	}
	@Override
	public void onInitState(int resultCode, String message) {
		
	}
	@Override
	public void onExitState(int resultCode, String message) {
		
	}
	@Override
	public void onSwitchLoginState(LoginInfo loginInfo) {
		
	}
	@Override
	public void onAccountInvalid(LoginInfo loginInfo) {
		
	}

}
