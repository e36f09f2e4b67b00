package com.alibaba.mobileim.conversation;

/**
 * Told when the conversation list or one of its conversations changes.
 */
public interface IYWConversationListener {

	void onItemUpdated();
}
