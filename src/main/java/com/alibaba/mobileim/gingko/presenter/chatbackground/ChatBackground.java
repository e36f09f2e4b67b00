package com.alibaba.mobileim.gingko.presenter.chatbackground;

/**
 * A shop's chat background: the image for this screen's width, and how long it stays valid
 * after it was fetched (milliseconds).
 */
public class ChatBackground {

    private String imageUrl;
    private long intervalTime;
    private long lastUpdateTime;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
