package com.alibaba.mobileim.channel.message;

import com.alibaba.mobileim.channel.YWEnum;

import java.util.Map;

/**
 * A chat message as the channel delivers it: its ids, sender, times in seconds and
 * milliseconds, sub type (WXConstant.SUB_MSG_TYPE), content and extension info.
 */
public interface IMsg {

    long getMsgId();

    /**
     * The id of the server message this one was split from, 0 when there is none.
     */
    long getRealMsgId();

    String getAuthorId();

    /**
     * The send time in seconds.
     */
    long getTime();

    /**
     * The send time in milliseconds, 0 when unknown.
     */
    long getMillisecondTime();

    int getSubType();

    String getContent();

    /**
     * The extension info from the client data; never null.
     */
    Map<String, String> getMsgExInfo();

    /**
     * 1 when the message is already read.
     */
    int getMsgReadStatus();

    boolean isAtMsgAck();

    YWEnum.MessageShowType getShowType();

    void setShowType(YWEnum.MessageShowType showType);
}
