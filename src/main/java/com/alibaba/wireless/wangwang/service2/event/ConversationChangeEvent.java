/*
 * Event carrying either a user id or a shouldMonitor flag; each constructor sets at most one,
 * leaving userId null or the flag false.
 */
package com.alibaba.wireless.wangwang.service2.event;

public class ConversationChangeEvent {
    private String userId;
    private boolean shouldMonitor;

    public ConversationChangeEvent() {

    }

    public ConversationChangeEvent(String userId) {
        this.userId = userId;
    }

    public ConversationChangeEvent(boolean shouldMonitor) {
        this.shouldMonitor = shouldMonitor;
    }

    public boolean shouldMonitor() {
        return shouldMonitor;
    }

    public String getUserId() {
        return userId;
    }


}
