package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.lib.model.message.Message;

/**
 * Told by MessageService of a message received or read, with the push type it was registered for.
 */
public interface MessageStatusListener {

    void onReceive(Message message, int pushType);
}
