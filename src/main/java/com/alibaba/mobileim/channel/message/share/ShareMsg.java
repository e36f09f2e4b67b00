/*
 * Holds the four share fields that ShareMsgPacker writes through ISharePackerMsg, and hands them
 * back to readers of the message through plain getters.
 */
package com.alibaba.mobileim.channel.message.share;

import com.alibaba.mobileim.channel.message.MessageItem;

/**
 * A shared goods or link message (subtype 55): title, description, picture and link, read from
 * the JSON content by ShareMsgPacker.
 */
public class ShareMsg extends MessageItem implements ISharePackerMsg {

    /**
     * Each field stays null until ShareMsgPacker.unpackData succeeds; after that, a key missing
     * from the JSON gives "" rather than null.
     */
    private String title;
    private String desc;
    private String picUrl;
    private String url;

    public ShareMsg(long msgId) {
        super(msgId);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
