package com.alibaba.mobileim.conversation;

/**
 * A chat with a contact, a tribe or a custom identity, with its messages.
 */
public abstract class YWConversation {

	public abstract String getConversationId();

	public abstract YWConversationType getConversationType();

	public abstract YWConversationBody getConversationBody();

	public abstract int getUnreadCount();

	public abstract IYWMessageLoader getMessageLoader();

	public abstract IYWMessageSender getMessageSender();
}
