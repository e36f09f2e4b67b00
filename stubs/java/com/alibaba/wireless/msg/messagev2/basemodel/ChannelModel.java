// Stand-in for the host message centre's channel: its look (read from the channel's JSON) plus the
// latest message and unread counts, which the channel service keeps up to date.
package com.alibaba.wireless.msg.messagev2.basemodel;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;

import java.util.List;

public class ChannelModel {
    private String channelId;
    /** Channel this one is listed under; null for a top-level channel. */
    private String parentChannelId;
    private String channelName;
    private String channelIconUrl;
    private List<String> channelTagList;
    private String displayMode;
    /** Positive when pinned: the time it was pinned. */
    private long topTime;
    private boolean disturb;

    private AgooPullMessage message;
    private int unReadCount;
    private int importantUnreadCnt;

    public ChannelModel(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getParentChannelId() {
        return parentChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public List<String> getChannelTagList() {
        return channelTagList;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public long getTopTime() {
        return topTime;
    }

    public boolean isDisturb() {
        return disturb;
    }

    public AgooPullMessage getMessage() {
        return message;
    }

    public void setMessage(AgooPullMessage message) {
        this.message = message;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getImportantUnreadCnt() {
        return importantUnreadCnt;
    }

    public void setImportantUnreadCnt(int importantUnreadCnt) {
        this.importantUnreadCnt = importantUnreadCnt;
    }
}
