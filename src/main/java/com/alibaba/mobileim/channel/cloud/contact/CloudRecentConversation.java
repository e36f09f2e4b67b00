/*
 * A mutable holder behind IRecentConversation that setters fill field by field. The constructor is
 * protected, so instances are built in this package or by subclasses, as LatestContactCallback
 * does. Unset fields keep Java defaults: null, 0 or false.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import com.alibaba.mobileim.channel.contact.IRecentConversation;
import com.alibaba.mobileim.channel.message.IMsg;

public class CloudRecentConversation implements IRecentConversation {
	/**
	 * Returned by getLongContactId. For tribes it holds the "tribe"-prefixed id.
	 */
	private String userId;
	private IMsg msg;
	private int unreadCount;
	private boolean isTribe;
	private long unreadTimeStamp;
	private long latestMsgTime;
	private boolean isDeleted;
	private boolean isTop;
	/**
	 * Returned by getSetTopTime. It is set even when isTop is false.
	 */
	private long topTime;
	protected CloudRecentConversation(){}
	
	public void setLatestMsgTime(long latestMsgTime) {
		this.latestMsgTime = latestMsgTime;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setMsg(IMsg msg) {
		this.msg = msg;
	}
	
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	
	public void setTribe(boolean isTribe) {
		this.isTribe = isTribe;
	}
	
	public void setUnreadTimeStamp(long unreadTimeStamp) {
		this.unreadTimeStamp = unreadTimeStamp;
	}
	
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	
	public void setTopTime(long topTime) {
		this.topTime = topTime;
	}
	
	@Override
	public boolean isDeleted() {
		return this.isDeleted;
	}
	
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	@Override
	public String getLongContactId() {
		return userId;
	}

	@Override
	public IMsg getLatestMsg() {
		return msg;
	}

	@Override
	public long getLatestMsgTime() {
		return latestMsgTime;
	}
	
	@Override
	public int getUnreadCount() {
		return unreadCount;
	}

	@Override
	public boolean isTribe() {
		return isTribe;
	}

	@Override
	public long getUnreadTimeStamp() {
		return unreadTimeStamp;
	}

	@Override
	public boolean isTop() {
		return isTop;
	}

	@Override
	public long getSetTopTime() {
		return topTime;
	}
	
}
