package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

/**
 * <b>功能描述：</b>群消息推送监听器
 */
public interface IYWTribePushListener {

    /**
     * 收到群消息时回调
     *
     * @param tribe 消息所在的群
     * @param messages 收到的消息
     */
    public void onPushMessage(YWTribe tribe, List<YWMessage> messages);
}
