package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;

import java.util.List;

/**
 * The conversations of a logged-in account, as YWIMCore.getConversationService hands them out.
 */
public interface IYWConversationService {

	List<YWConversation> getConversationList();

	/**
	 * Null when the account has no conversation of that id.
	 */
	YWConversation getConversationByConversationId(String conversationId);

	/**
	 * The conversation with the contact userId of appKey; null when there is none.
	 */
	YWConversation getConversationByUserId(String userId, String appKey);

	/**
	 * The custom conversation of identity; null when there is none.
	 */
	YWConversation getCustomConversationByConversationId(String identity);

	IYWConversationCreater getConversationCreater();

	/**
	 * The conversation's messages are read: its unread count goes to 0.
	 */
	void markReaded(YWConversation conversation);

	void setTopConversation(YWConversation conversation);

	void removeTopConversation(YWConversation conversation);

	void addP2PPushListener(IYWP2PPushListener listener);

	void removeP2PPushListener(IYWP2PPushListener listener);

	void addTribePushListener(IYWTribePushListener listener);

	void removeTribePushListener(IYWTribePushListener listener);
}
