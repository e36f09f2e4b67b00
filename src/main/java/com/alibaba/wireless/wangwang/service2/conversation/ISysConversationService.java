/*
 * Access to the friend-request and tribe-request system conversations, plus the friend-request
 * unread count and read marking.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.conversation.YWConversation;

public interface ISysConversationService {
    public YWConversation getFriendReqConversation();

    public int getFriendReqCount();

    public void markFriendReqReaded();

    public YWConversation getTribeReqConversation();
}
