package com.alibaba.mobileim.lib.model.conversation;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;

/**
 * State of one conversation: its id and kind, the latest message, the unread count, the read
 * time stamp, when it was set top and the custom conversation's extra data.
 */
public class ConversationModel {

	private String conversationId;
	private YWConversationType conversationType;
	private String extraData;
	private int unreadCount;
	/** Milliseconds; 0 when not top. */
	private long setTopTime;
	/** Seconds: messages up to this time are read. */
	private long msgReadTimeStamp;
	private Message latestMessage;
	private String content;
	private String latestAuthorId;
	private String latestAuthorName;
	/** Milliseconds. */
	private long latestTime;

	public ConversationModel(String conversationId, YWConversationType conversationType) {
		this.conversationId = conversationId;
		this.conversationType = conversationType;
	}

	public String getConversationId() {
		return conversationId;
	}

	public YWConversationType getConversationType() {
		return conversationType;
	}

	/**
	 * 0, as for getExtraData1 and getExtraData2 (null): nothing in the SDK gives a custom
	 * conversation a sub type or more than one extra data.
	 */
	public int getConversationSubType() {
		return 0;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getExtraData1() {
		return null;
	}

	public String getExtraData2() {
		return null;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public long getSetTopTime() {
		return setTopTime;
	}

	public void setSetTopTime(long setTopTime) {
		this.setTopTime = setTopTime;
	}

	public boolean isTop() {
		return setTopTime > 0;
	}

	public long getMsgReadTimeStamp() {
		return msgReadTimeStamp;
	}

	public void setMsgReadTimeStamp(long msgReadTimeStamp) {
		this.msgReadTimeStamp = msgReadTimeStamp;
	}

	public YWMessage getLatestMessage() {
		return latestMessage;
	}

	/**
	 * Takes the content, author and time (seconds) of message as the latest.
	 */
	public void setLatestMessage(Message message) {
		latestMessage = message;
		content = message.getContent();
		latestAuthorId = message.getAuthorId();
		latestAuthorName = message.getAuthorName();
		latestTime = message.getTime() * 1000;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLatestAuthorId() {
		return latestAuthorId;
	}

	public String getLatestAuthorName() {
		return latestAuthorName;
	}

	public long getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(long latestTime) {
		this.latestTime = latestTime;
	}
}
