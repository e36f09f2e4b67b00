/*
 * Pairs an event name with its ParamModel parameters; both start null and are set and read through
 * plain accessors.
 */
package com.alibaba.wireless.wangwang.model;

public class EventModel {

    // 是哪个事件
    private String event;
    // 事件具体携带的参数
    private ParamModel param;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public ParamModel getParam() {
        return param;
    }

    public void setParam(ParamModel param) {
        this.param = param;
    }
}
