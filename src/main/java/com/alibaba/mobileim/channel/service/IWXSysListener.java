package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.message.MessageItem;

import java.util.List;

/**
 * What the server pushes to a logged-in account. The SDK registers it per app id through
 * InetIOInterface.addWXSysListener; InetPush calls it on the thread the push arrives on.
 */
public interface IWXSysListener {

    /**
     * Chat messages pushed to account (one ImNtfImmessage, converted by MsgConverter).
     */
    void onPushMessage(String account, List<MessageItem> msgs);

    /**
     * The server closed the connection of account (ImNtfForcedisconnect).
     */
    void onForceDisconnect(String account, byte type, String remark);

    /**
     * account's login state on another platform (ImNtfOtherPlatformLogin).
     */
    void onOtherPlatformLoginStateChange(String account, int platform, int status);
}
