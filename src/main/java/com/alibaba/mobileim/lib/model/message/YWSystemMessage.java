package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.channel.message.MessageItem;

/**
 * A system message of the contact system conversation, e.g. a request to be added as a friend;
 * the author is the user asking, and the sub type tells the request's state (16 once answered).
 */
public class YWSystemMessage extends Message {

    /** The sub type of a pushed request to be added as a friend, not answered yet. */
    public static final int SUB_TYPE_ADD_REQUEST = 15;

    /** The conversation (a custom one) that holds the requests. */
    public static final String FRIEND_REQUEST_CONVERSATION = "sysfrdreq";

    public YWSystemMessage(MessageItem item) {
        super(item);
    }
}
