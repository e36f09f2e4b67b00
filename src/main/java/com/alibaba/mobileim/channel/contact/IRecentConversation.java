package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.message.IMsg;

/**
 * One entry of the recent-conversation list kept on the server.
 */
public interface IRecentConversation {

    boolean isDeleted();

    String getLongContactId();

    IMsg getLatestMsg();

    long getLatestMsgTime();

    int getUnreadCount();

    boolean isTribe();

    long getUnreadTimeStamp();

    boolean isTop();

    long getSetTopTime();
}
