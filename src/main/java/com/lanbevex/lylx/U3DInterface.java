/*
 * Sends a string to Unity by calling the method named by type on the scene object GAME_OBJECT;
 * message is passed through unchanged.
 */
package com.lanbevex.lylx;

import com.unity3d.player.UnityPlayer;

/**
 * Java 到 Unity 的消息桥
 */
public class U3DInterface {

	/** Unity 场景中接收 SDK 消息的对象名 */
	public static final String GAME_OBJECT = "SdkBridge";

	public static void SendMessage(String type, String message) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, type, message);
	}
}
