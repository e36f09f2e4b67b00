package com.alibaba.wireless.wangwang.service2.event;

public class ConversationChangeEvent {
    /**
     * userId stays null when built with the no-arg constructor.
     */
    private String userId;

    public ConversationChangeEvent() {

    }

    public ConversationChangeEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }


}
