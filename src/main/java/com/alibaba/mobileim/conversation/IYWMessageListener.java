package com.alibaba.mobileim.conversation;

/**
 * Told about the messages of one conversation.
 */
public interface IYWMessageListener {

	/**
	 * Messages were changed (sent, loaded or deleted).
	 */
	void onItemUpdated();

	/**
	 * A message arrived; it is the last of the loader's list.
	 */
	void onItemComing();

	void onInputStatus(byte status);
}
