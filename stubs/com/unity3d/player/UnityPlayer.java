// Stand-in for the Unity engine runtime (com.unity3d.player.UnityPlayer): keeps the current activity and records what is sent to Unity.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	/** Each message sent to Unity, as "gameObject.method(message)", oldest first. */
	public static final List<String> sent = new ArrayList<String>();

	/**
	 * Only records the call; Unity calls the named GameObject's method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (sent) {
			sent.add(gameObject + "." + method + "(" + message + ")");
		}
	}
}
