package com.alibaba.mobileim.conversation;

/**
 * Asked whether a message goes out when the server refuses it because of a black list.
 */
public interface IYWSendMessageToContactInBlackListListener {

	/**
	 * Returns true to report the refusal as sent.
	 */
	boolean sendMessageToContactInBlackList(YWConversation conversation, YWMessage message);
}
