package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Card the chat screen was opened with: a title and content, and a button with its name and url.
 */
public class CommomCardModel {
    private String title;
    private String content;
    private String btnName;
    private String btnUrl;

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

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }
}
