package com.alibaba.mobileim.gingko.model.message.template;

/**
 * A message template: its id and its body (JSON text).
 */
public class BaseTemplateMsg {

    private int tmpid;
    private String tmp;

    public BaseTemplateMsg(int tmpid, String tmp) {
        this.tmpid = tmpid;
        this.tmp = tmp;
    }

    public int getTmpid() {
        return tmpid;
    }

    public String getTmp() {
        return tmp;
    }
}
