package com.alibaba.wireless.wangwang.sysmsg.support;

import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;

/**
 * One check in the dispatcher's chain. A pipeline that lets the message through calls
 * super.handleMessage, which hands it to the next one; the end of the chain accepts it.
 */
public abstract class MessagePipeline {
    private MessagePipeline next;

    void setNext(MessagePipeline next) {
        this.next = next;
    }

    /**
     * @return true when the message passed every pipeline and its listeners are to be told
     */
    public boolean handleMessage(MessageContext messageContext) {
        if (next != null) {
            return next.handleMessage(messageContext);
        }
        return true;
    }
}
