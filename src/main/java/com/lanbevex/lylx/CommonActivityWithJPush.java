/*
 * On their own, Login, Pay and Exit only write one debug line each through Print under TAG. Any
 * further behaviour has to come from a subclass overriding them.
 */
package com.lanbevex.lylx;

import android.app.Activity;
import android.util.Log;

/**
 * 游戏的基础 Activity: Unity 调用的 Login / Pay / Exit 入口, 由子类接入 SDK
 */
public class CommonActivityWithJPush extends Activity {

	/** 游戏自己的退出监听: 确认退出时调用 */
	public interface ExitListener {
		void onSureExit();
	}

	protected static final String TAG = "lylx";

	/** 退出确认框已打开 */
	protected boolean isOpenExit = false;

	public ExitListener exitListener;

	public void Login() {
		Print("Login");
	}

	/**
	 * payInfo arrives as one string and is logged as it is, without being parsed.
	 */
	public void Pay(String payInfo) {
		Print("Pay " + payInfo);
	}

	public void Exit() {
		Print("Exit");
	}

	public void Print(String message) {
		Log.d(TAG, message);
	}
}
