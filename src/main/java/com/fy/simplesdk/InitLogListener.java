/*
 * Listener that only logs the init result code through Logger; the message argument is not used,
 * the stored MainActivity is never read here, and every other callback is empty.
 */
package com.fy.simplesdk;

class InitLogListener implements SimpleSdkListener{
	final MainActivity activity;
	 
	InitLogListener(final MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPayState(PayInfo payInfo) {

	}
	@Override
	public void onLoginState(LoginInfo loginInfo) {
		
	}
	@Override
	public void onInitState(int resultCode, String message) {
		Logger.d(this, "init state :" + resultCode);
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
