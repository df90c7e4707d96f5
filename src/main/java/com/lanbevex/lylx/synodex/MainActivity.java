/*
 * Bridges a Unity game to SimpleSdk. Unity calls Login, Pay, UpdatePlayerInfo and Exit on this
 * activity, and each passes the request to the matching SDK method. Login and Pay first post their
 * SDK calls to the UI thread. A login result is kept in uid and userName and sent to Unity as a
 * query-style string; Pay reads those same fields, so each purchase carries the identity from the
 * latest login. doInit runs in onCreate, and the lifecycle overrides forward each event to the SDK
 * after the superclass handler.
 */
package com.lanbevex.lylx.synodex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.fy.simplesdk.InitInfo;
import com.fy.simplesdk.LoginInfo;
import com.fy.simplesdk.PayInfo;
import com.fy.simplesdk.RoleInfo;
import com.fy.simplesdk.SimpleSdk;
import com.fy.simplesdk.SimpleSdkListener;
import com.unity3d.player.UnityPlayer;
import com.lanbevex.lylx.CommonActivityWithJPush;
import com.lanbevex.lylx.MessageType;
import com.lanbevex.lylx.U3DInterface;

public class MainActivity extends CommonActivityWithJPush {

	/**
	 * Holds the parameters of the latest purchase; each ShowPay call replaces it.
	 */
	PayInfo payParam;
	
	/**
	 * Set only in the login callback, so both stay null until a login succeeds, and a Pay before
	 * that sends null user fields.
	 */
	String uid,userName;
	
	/**
	 * Given to the SDK as the sync URL for every payment.
	 */
	String url="http://203.0.113.1/hhsy/api/pay_callback.php?r=synodex";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sets landscape and debug mode, then hands them to doInit with a listener whose callbacks
		// are all empty.
		InitInfo infoInit=new InitInfo();
		infoInit.setDebug(true);
		infoInit.setLandscape(true);
		
		SimpleSdk.getInstance().doInit(this, infoInit, new SimpleSdkListener() {
			
			@Override
			public void onSwitchLoginState(LoginInfo info) {
				
			}
			
			@Override
			public void onPayState(PayInfo info) {
				
			}
			
			@Override
			public void onLoginState(LoginInfo info) {
				
			}
			
			@Override
			public void onInitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onExitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onAccountInvalid(LoginInfo info) {
				
			}
		});
	}
	
	@Override
	public void Login() {
		
		super.Login();
		// super.Login runs on the calling thread; the SDK login is then posted to the UI thread of
		// Unity's current activity.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				ShowLogin();
			}
		});
		
	}
	
	private void ShowLogin()
	{
		SimpleSdk.getInstance().doLogin(this, new LoginInfo(), new SimpleSdkListener() {
			
			@Override
			public void onSwitchLoginState(LoginInfo info) {
				
			}
			
			@Override
			public void onPayState(PayInfo info) {
				
			}
			
			// Only this callback of the login listener has a body. It stores the user id and name
			// for later payments and builds the message for Unity.
			@Override
			public void onLoginState(LoginInfo loginInfo) {
				uid=loginInfo.getUserId();
				userName=loginInfo.getUserName();
				// The login result reaches Unity as a query-style string, for example
				// "r=synodex&userName=bob&timestamp=...&sign=...". The values are joined exactly as
				// the SDK returns them.
				String postData="r=synodex&userName="+userName+"&timestamp="+loginInfo.getTimestamp()+"&sign="+loginInfo.getSignKey();
				U3DInterface.SendMessage(MessageType.ON_LOGIN, postData);
				
			}
			
			@Override
			public void onInitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onExitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onAccountInvalid(LoginInfo info) {
				
			}
		});

	}
	
	
	
	@Override
	public void Pay(final String payInfo) {
		
		super.Pay(payInfo);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				ShowPay(payInfo);
			}
		});
	}
	
	/**
	 * payInfo holds space-separated fields: server id, role id, role name, callback data and
	 * price. For "s1 r9 Bob abc 600", the callback info becomes "abc|" followed by the uid, and
	 * the price is 600. Fewer than five fields throws ArrayIndexOutOfBoundsException, a
	 * non-integer price throws NumberFormatException, and a role name containing a space shifts
	 * the later fields.
	 */
	private void ShowPay(final String payInfo)
	{
		String fields[]=payInfo.split(" ");
		payParam = new PayInfo();
		
		payParam.setUserId(uid);
		payParam.setUserName(userName);
		payParam.setServerId(fields[0]); 
		payParam.setRoleId(fields[1]); 
		payParam.setRoleName(fields[2]); 
		// The logged-in uid is joined after a bar, so it goes with the order's callback data.
		payParam.setCallBackInfo(fields[3]+"|"+uid);
		payParam.setGoodsPrice(Integer.parseInt(fields[4]));
		// The goods name and description are the same fixed strings for every payment.
		payParam.setGoodsName("元宝");
		payParam.setGoodsDesc("游戏货币，充值获得");
		payParam.setSyncUrl(url);
		SimpleSdk.getInstance().doPay(MainActivity.this, payParam, new SimpleSdkListener() {
			
			@Override
			public void onSwitchLoginState(LoginInfo info) {
				
			}
			
			@Override
			public void onPayState(PayInfo info) {
				
			}
			
			@Override
			public void onLoginState(LoginInfo info) {
				
			}
			
			@Override
			public void onInitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onExitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onAccountInvalid(LoginInfo info) {
				
			}
		});

	}
	
	/**
	 * playerInfo holds underscore-separated fields: role id, level, role name, server id and
	 * server name, for example "r9_12_Bob_s1_Alpha". An underscore inside a name shifts the later
	 * fields, and fewer than five parts throws. Unlike Login and Pay, this runs on the calling
	 * thread.
	 */
	public void UpdatePlayerInfo(String playerInfo)
	{
		String []playerArray=playerInfo.split("_");
		
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleId(playerArray[0]); 
		roleInfo.setRoleLevel(playerArray[1]); 
		roleInfo.setRoleName(playerArray[2]); 
		roleInfo.setServerId(playerArray[3]);
		roleInfo.setServerName(playerArray[4]);
	 	SimpleSdk.getInstance().submitRoleInfo(MainActivity.this, roleInfo);
		// Every update submits both the role data and the valid-user report.
		SimpleSdk.getInstance().submitValidUser(MainActivity.this);

	}
	
	@Override
	public void Exit()
	{
		// isOpenExit stops repeated Exit calls from stacking dialogs. It becomes true before the
		// dialog is posted and resets only on cancel.
		if(!isOpenExit)
		{
			
			Print("CommanBaseActivity.Exit");
			
			isOpenExit=true;
			
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					// setCancelable(false) means the dialog closes only through its buttons. The
					// cancel button is the one path that clears isOpenExit again.
					AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle("退出").setMessage("确定要退出游戏吗?").setCancelable(false).setPositiveButton("确定",  new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The confirm steps run in order: notify exitListener if one is set,
							// dismiss the dialog, call the SDK exit, then end the process with
							// System.exit.
							if(exitListener!=null)
							{
								exitListener.onSureExit();
							}
							dialog.dismiss();
							ShowExit();
							System.exit(0);
							
						}
					}).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							
							isOpenExit=false;

							
						}
					}).create();
					
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION); 
					
					dialog.show();
					
					
				}
			});
		}
	}
	
	private void ShowExit()
	{
		SimpleSdk.getInstance().doExit(this, new SimpleSdkListener() {
			
			@Override
			public void onSwitchLoginState(LoginInfo info) {
				
			}
			
			@Override
			public void onPayState(PayInfo info) {
				
			}
			
			@Override
			public void onLoginState(LoginInfo info) {
				
			}
			
			@Override
			public void onInitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onExitState(int resultCode, String message) {
				
			}
			
			@Override
			public void onAccountInvalid(LoginInfo info) {
				
			}
		});

		
	}
	
	/**
	 * Each lifecycle override below calls its superclass method first and then the SDK method for
	 * the same event.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SimpleSdk.getInstance().onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SimpleSdk.getInstance().onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SimpleSdk.getInstance().onDestroy(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SimpleSdk.getInstance().onStop(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		SimpleSdk.getInstance().onRestart(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SimpleSdk.getInstance().onNewIntent(this, intent);
	}

	/**
	 * Passes the request code, result code and data to the SDK unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SimpleSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
}
