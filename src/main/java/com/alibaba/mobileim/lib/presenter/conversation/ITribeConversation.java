/*
 * Tribe conversation: unread @-message state, tribe id, latest author, blocked flag and quit
 * handling. Quit events reach listeners through ITribeConversationListener.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWMessage;

public interface ITribeConversation extends IConversation {

	void setHasUnreadAtMsg(boolean hasUnreadAtMsg);

	void setLatestUnreadAtMessage(YWMessage msg);

	void setLatestUnreadAtMsgId(long atId);

	long getTribeId();

	String getLatestAuthorId();

	String getLatestAuthorName();

	/**
	 * 判断群是否被屏蔽
	 */
	public boolean isTribeBlocked();

	/**
	 * Receives the id of the tribe being quit; the boolean reports the outcome.
	 */
	boolean onQuiteTribe(String TribeId);

	/**
	 * Extends message listening with a quit notification carrying the tribe id.
	 */
	public interface ITribeConversationListener extends IYWMessageListener {
		void onTribeQuit(String id);
	}
}
