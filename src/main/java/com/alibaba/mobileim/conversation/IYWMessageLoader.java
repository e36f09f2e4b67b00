package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

/**
 * The messages of one conversation, oldest first. The list loadMessage returns is the loader's
 * own: messages that arrive, are sent or are loaded later are added to it.
 */
public interface IYWMessageLoader {

	/**
	 * Returns the messages held now and asks the server for the latest count; callback.onSuccess
	 * comes once they are in the list.
	 */
	List<YWMessage> loadMessage(int count, IWxCallback callback);

	/**
	 * Asks the server for the page older than the oldest message held.
	 */
	void loadMoreMessage(IWxCallback callback);

	void addMessageListener(IYWMessageListener listener);

	void removeMessageListener(IYWMessageListener listener);

	void deleteMessage(YWMessage message);

	void deleteAllMessage();
}
