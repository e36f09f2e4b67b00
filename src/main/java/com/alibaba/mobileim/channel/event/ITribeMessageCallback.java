package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.MessageItem;

import java.util.List;

/**
 * The receiver of an account's tribe messages (the tribe manager), as handed out by
 * getTribeMsgCallback; the channel hands it the tribe pushes.
 */
public interface ITribeMessageCallback {

	/**
	 * Messages pushed to the tribe tid.
	 */
	void onPushTribeMessages(long tid, List<MessageItem> msgs);
}
