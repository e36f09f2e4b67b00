package com.alibaba.wireless.wangwang.uikit.event;

/**
 * A quick-reply phrase picked in the panel: isSend is true when it is to be sent at once, false
 * when it only goes into the input box.
 */
public class AliReplyEvent {
    private String content;
    private boolean isSend;

    public AliReplyEvent(String content, boolean isSend) {
        this.content = content;
        this.isSend = isSend;
    }

    public String getContent() {
        return content;
    }

    public boolean isSend() {
        return isSend;
    }
}
