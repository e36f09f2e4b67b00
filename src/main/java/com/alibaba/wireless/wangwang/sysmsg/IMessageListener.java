package com.alibaba.wireless.wangwang.sysmsg;

import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;

/**
 * Told of each system message that the dispatcher's pipelines let through.
 */
public interface IMessageListener {

    void onMessageArrive(MessageContext context);
}
