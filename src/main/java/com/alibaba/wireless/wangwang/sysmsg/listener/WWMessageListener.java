package com.alibaba.wireless.wangwang.sysmsg.listener;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageArriveListener;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;

/**
 * Registered with the host's message centre: each channel that gets a message becomes (or
 * refreshes) its system conversation in the recent list.
 */
public class WWMessageListener implements IMessageArriveListener {

    @Override
    public void onMessageArrive(ChannelModel channel) {
        WWServiceManager.getConversationService().addAgooConversation(channel);
    }
}
