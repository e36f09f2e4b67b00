package com.alibaba.mobileim.channel.message.share;

/**
 * What ShareMsgPacker fills in from a share message's JSON content.
 */
public interface ISharePackerMsg {

    void setTitle(String title);

    void setDesc(String desc);

    void setPicUrl(String picUrl);

    void setUrl(String url);
}
