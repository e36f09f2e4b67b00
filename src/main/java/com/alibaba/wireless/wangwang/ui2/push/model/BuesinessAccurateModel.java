package com.alibaba.wireless.wangwang.ui2.push.model;

/**
 * One business-accurate push item of the recent list: its group and its unread count.
 */
public class BuesinessAccurateModel {

    private String groupId;
    private int unreadCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
