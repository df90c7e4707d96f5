/*
 * Callbacks that mirror an Activity's create, pause, resume, destroy, key-down and new-intent
 * events, so another object can receive them.
 */
package com.synodex.nsdk.model2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityLifecycleListener
{
	public void onCreate(Bundle savedInstanceState);
	public void onDestroy();
	public void onPause();
	public void onResume();
	public boolean onKeyDown(int keyCode, KeyEvent event);
	void onNewIntent(Intent intent);
}
