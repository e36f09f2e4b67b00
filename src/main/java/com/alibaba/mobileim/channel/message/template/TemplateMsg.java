package com.alibaba.mobileim.channel.message.template;

import com.alibaba.mobileim.channel.message.MessageItem;

/**
 * A template message (subtype 65). The content keeps the whole JSON; the template id and the
 * template body are read out of it by TemplateMsgPacker.
 */
public class TemplateMsg extends MessageItem implements ITemplatePackerMsg {

    private int tmpid;
    private String tmp;

    public TemplateMsg(long msgId) {
        super(msgId);
    }

    public int getTmpid() {
        return tmpid;
    }

    @Override
    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public String getTmp() {
        return tmp;
    }

    @Override
    public void setTmp(String tmp) {
        this.tmp = tmp;
    }
}
