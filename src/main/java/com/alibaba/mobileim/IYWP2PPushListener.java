package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

/**
 * <b>功能描述：</b>单聊消息推送监听器
 */
public interface IYWP2PPushListener {

    /**
     * 收到单聊消息时回调
     *
     * @param contact 消息的发送方
     * @param messages 收到的消息
     */
    public void onPushMessage(IYWContact contact, List<YWMessage> messages);
}
