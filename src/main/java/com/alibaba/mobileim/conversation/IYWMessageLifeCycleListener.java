package com.alibaba.mobileim.conversation;

/**
 * Hears each message the manager sends: before it goes out (it may give back another message,
 * or null to stop the send) and when the send is done.
 */
public interface IYWMessageLifeCycleListener {

	YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage message);

	void onMessageLifeFinishSend(YWMessage message, YWMessageType.SendState state);
}
