package com.alibaba.wireless.wangwang.sysmsg.model;

/**
 * A channel's row in the channel list: its latest message and unread count.
 */
public class ChannelMessage {
    private String channelId;
    private String channelName;
    private long messageId;
    private String title;
    private String content;
    private String detailUrl;
    private String notifyIconUrl;
    private int unreadCount;
    private String displayMode;
    private long timeModified;
    /** Positive when pinned: the time it was pinned. */
    private long top;

    public ChannelMessage() {
    }

    public ChannelMessage(SystemMessage message, String displayMode, int unreadCount) {
        this.channelId = message.getChannelId();
        this.channelName = message.getChannelName();
        this.messageId = message.getMessageId();
        this.title = message.getTitle();
        this.content = message.getContent();
        this.detailUrl = message.getDetailUrl();
        this.notifyIconUrl = message.getNotifyIconUrl();
        this.timeModified = message.getTimeModified();
        this.displayMode = displayMode;
        this.unreadCount = unreadCount;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getNotifyIconUrl() {
        return notifyIconUrl;
    }

    public void setNotifyIconUrl(String notifyIconUrl) {
        this.notifyIconUrl = notifyIconUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public long getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(long timeModified) {
        this.timeModified = timeModified;
    }

    public long getTop() {
        return top;
    }

    public void setTop(long top) {
        this.top = top;
    }
}
