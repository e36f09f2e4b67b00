package com.alibaba.wireless.wangwang.model;

/**
 * Parameters of an EventModel, filled from its JSON payload.
 */
public class ParamModel {

    // 接收方的会话id
    private String receiverid;
    // 要发送的链接
    private String url;

    public String getReceiverid() {
        return receiverid;
    }

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
