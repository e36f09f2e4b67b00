/*
 * Conversation model that adds an unread-important count and a last-item flag to its parent.
 */
package com.alibaba.wireless.wangwang.model;

/**
 * 阿里账号会话Model
 */
public class AccountConversationModel extends ConversationModel{
    private int unReadImportantCount;
    private boolean isLast;

    public int getUnReadImportantCount() {
        return unReadImportantCount;
    }

    public void setUnReadImportantCount(int unReadImportantCount) {
        this.unReadImportantCount = unReadImportantCount;
    }

    /**
     * Reads the top field inherited from ConversationModel, which this class does not declare.
     */
    public long getTop() {
        return top;
    }

    public void setTop(long top) {
        this.top = top;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }
}
