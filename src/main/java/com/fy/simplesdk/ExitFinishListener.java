/*
 * Listener that ignores every callback except exit, where a result code of 0 finishes the
 * MainActivity given to its constructor; any other exit code leaves that activity open.
 */
package com.fy.simplesdk;

class ExitFinishListener implements SimpleSdkListener{
	final MainActivity activity;
	 
	ExitFinishListener(final MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSwitchLoginState(LoginInfo loginInfo) {
		
	}
	@Override
	public void onPayState(PayInfo payInfo) {
		
	}
	@Override
	public void onLoginState(LoginInfo loginInfo) {
		
	}
	@Override
	public void onInitState(int resultCode, String message) {
		
	}
	@Override
	public void onExitState(int resultCode, String message) {
		if (resultCode == 0) {
			activity.finish();
		}
	}
	@Override
	public void onAccountInvalid(LoginInfo loginInfo) {
		
	}

}
