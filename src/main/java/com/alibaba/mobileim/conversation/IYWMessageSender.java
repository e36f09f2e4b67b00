package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageSender {

	/**
	 * Sends message to the conversation's peer or tribe. callback.onSuccess gets the message;
	 * a send that fails or that the server refuses goes to onError and leaves the message failed.
	 *
	 * @param timeout seconds
	 */
	void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
