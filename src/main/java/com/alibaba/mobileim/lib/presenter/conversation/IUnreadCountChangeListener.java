package com.alibaba.mobileim.lib.presenter.conversation;

/**
 * Told when the unread count of one conversation changes.
 */
public interface IUnreadCountChangeListener {

	void onUnreadCountChange(IConversation conversation, int unreadCount);
}
