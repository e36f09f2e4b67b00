/*
 * Holds one event name string constant, sendIdentityCard.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

public class EventConstants {


	/**
	 * 发送名片
	 */
	public static final String EVENT_SEND_IDENTITY_CARD = "sendIdentityCard";
}
