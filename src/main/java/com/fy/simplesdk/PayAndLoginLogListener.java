/*
 * Listener that writes each pay result and each login result to Logger as text and leaves the
 * other callbacks empty; toString is called on the argument without a check, so callers must pass
 * non-null results.
 */
package com.fy.simplesdk;

class PayAndLoginLogListener implements SimpleSdkListener{
	final MainActivity activity;
	 
	PayAndLoginLogListener(final MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPayState(PayInfo payInfo) {
		
		Logger.d(this, "pay state :" + payInfo.toString());
		
	}
	@Override
	public void onLoginState(LoginInfo loginInfo) {
		Logger.d(this, "login state :" + loginInfo.toString());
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
