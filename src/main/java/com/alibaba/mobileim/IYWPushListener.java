package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

/**
 * <b>功能描述：</b>会话消息推送监听器，单聊和群聊的推送消息都会回调
 */
public interface IYWPushListener {

    /**
     * 会话收到推送消息时回调
     *
     * @param conversation 消息所在的会话
     * @param messages 收到的消息
     */
    public void onPushMessage(YWConversation conversation, List<YWMessage> messages);
}
