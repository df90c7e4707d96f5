package com.lanbevex.lylx;

/**
 * 发给 Unity 的消息类型: 即 Unity 端接收消息的方法名
 */
public class MessageType {

	/** 登录结果 */
	public static final String ON_LOGIN = "OnLogin";
}
