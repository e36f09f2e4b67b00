package com.alibaba.wireless.wangwang.sysmsg.model;

import com.alibaba.wireless.divine.model.DPath;

/**
 * A system message on its way through the dispatcher, with the monitor path that traces it.
 */
public class MessageContext {
    private SystemMessage message;
    private DPath path;

    public MessageContext(SystemMessage message) {
        this.message = message;
    }

    public SystemMessage getMessage() {
        return message;
    }

    public DPath getPath() {
        return path;
    }

    public void setPath(DPath path) {
        this.path = path;
    }
}
