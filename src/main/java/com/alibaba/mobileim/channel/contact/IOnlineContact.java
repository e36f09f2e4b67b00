package com.alibaba.mobileim.channel.contact;

/**
 * Online status of a contact, as an online-status query returns it.
 */
public interface IOnlineContact {

    /**
     * 0 means online.
     */
    int getOnlineStatus();
}
