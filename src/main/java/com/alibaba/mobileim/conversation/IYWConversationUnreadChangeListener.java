package com.alibaba.mobileim.conversation;

/**
 * Told when the total unread count of the conversations changes.
 */
public interface IYWConversationUnreadChangeListener {

	void onUnreadChange();
}
