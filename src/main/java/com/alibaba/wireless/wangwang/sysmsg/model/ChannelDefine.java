package com.alibaba.wireless.wangwang.sysmsg.model;

import java.util.Map;

/**
 * Definition of a system-message channel. notifyType and storeType are comma-separated type lists
 * (see TypeUtil), e.g. "NOTIFY" and "PERSIST".
 */
public class ChannelDefine {
    private String channelDefineId;
    private String channelDefineName;
    private String description;
    private String channelIconUrl;
    private String notifyType;
    private String storeType;
    private String displayMode;
    private Map<String, Object> extra;

    public String getChannelDefineId() {
        return channelDefineId;
    }

    public void setChannelDefineId(String channelDefineId) {
        this.channelDefineId = channelDefineId;
    }

    public String getChannelDefineName() {
        return channelDefineName;
    }

    public void setChannelDefineName(String channelDefineName) {
        this.channelDefineName = channelDefineName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    /**
     * How the channel's unread state is shown (e.g. IMsg.DISPLAY_MODE_POINT); comes with the
     * definition from the server.
     */
    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}
