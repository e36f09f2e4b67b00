package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Card the chat screen was opened with: a title and content.
 */
public class CommomCardModel {
    private String title;
    private String content;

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

    /** The card item (CommonCardItem) shows no button, so the button's name and url are not kept. */
    public void setBtnName(String btnName) {
    }

    public void setBtnUrl(String btnUrl) {
    }
}
