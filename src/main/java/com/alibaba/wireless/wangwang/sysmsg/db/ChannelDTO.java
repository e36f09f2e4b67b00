/*
 * Serializable value object bundling one channel's id, display name and icon url with a single
 * SystemMessage and an unread count. All fields are plain getter and setter pairs with no checks;
 * unreadCount starts at 0 and the other fields start at null.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.io.Serializable;

/**
 * 频道数据传输模型
 */
public class ChannelDTO implements Serializable {
    /**
     * Fixed at 1, so serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String channelDefineId;
    private String channelName;
    private String channelIconUrl;
    private SystemMessage message;
    private int unreadCount;

    public String getChannelDefineId() {
        return channelDefineId;
    }

    public void setChannelDefineId(String channelDefineId) {
        this.channelDefineId = channelDefineId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }

    public SystemMessage getMessage() {
        return message;
    }

    public void setMessage(SystemMessage message) {
        this.message = message;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
