package com.alibaba.mobileim.channel.message.dynamic;

import com.alibaba.mobileim.channel.message.MessageItem;

/**
 * A dynamic card message (subtype 112). The card's operation, business type and business uuid are
 * read from the JSON content by DynamicMsgPacker; a tribe card also carries the business account
 * from the message's extension data.
 */
public class DynamicMsg extends MessageItem implements IDynamicPackerMsg {

    private int opType;
    private String bizType;
    private String bizUuid;
    private String bizAccount;

    public DynamicMsg(long msgId) {
        super(msgId);
    }

    /**
     * Takes over the ids, sender, receiver, times, subtype, content, extension info and tribe
     * flags of an item already built from a tribe push.
     */
    public DynamicMsg(MessageItem item) {
        super(item.getMsgId());
        setRealMsgId(item.getRealMsgId());
        setAuthorId(item.getAuthorId());
        setAuthorName(item.getAuthorName());
        setMsgToId(item.getMsgToId());
        setTime(item.getTime());
        setMsgSendTimeMillis(item.getMillisecondTime());
        setSubType(item.getSubType());
        setContent(item.getContent());
        setMsgExInfo(item.getMsgExInfo());
        setAtFlag(item.getAtFlag());
        setMsgReadStatus(item.getMsgReadStatus());
        setTribeType(item.getTribeType());
    }

    public int getOpType() {
        return opType;
    }

    @Override
    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getBizType() {
        return bizType;
    }

    @Override
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizUuid() {
        return bizUuid;
    }

    @Override
    public void setBizUuid(String bizUuid) {
        this.bizUuid = bizUuid;
    }

    public String getBizAccount() {
        return bizAccount;
    }

    public void setBizAccount(String bizAccount) {
        this.bizAccount = bizAccount;
    }
}
