package com.alibaba.mobileim.conversation;

/**
 * A chat message. Times are in seconds; author ids are long ids (prefix and user id).
 */
public abstract class YWMessage {

    public abstract long getMsgId();

    /**
     * The long id of the author.
     */
    public abstract String getAuthorId();

    /**
     * The author's id without its prefix.
     */
    public abstract String getAuthorUserId();

    /**
     * The app key of the author's prefix.
     */
    public abstract String getAuthorAppkey();

    /**
     * The author's display name as the message carries it, may be empty.
     */
    public abstract String getAuthorUserName();

    public abstract String getConversationId();

    public abstract long getTime();

    /**
     * The sub type (WXConstant.SUB_MSG_TYPE).
     */
    public abstract int getSubType();

    public abstract String getContent();

    public abstract YWMessageType.SendState getHasSend();

    /**
     * The content read by kind: an image or audio message gives its own body.
     */
    public abstract YWMessageBody getMessageBody();
}
