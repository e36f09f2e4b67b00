package com.alibaba.mobileim.lib.model.message;

/**
 * A system message of the contact system conversation, e.g. a request to be added as a friend;
 * the author is the user asking, and the sub type tells the request's state (16 once answered).
 */
public class YWSystemMessage extends Message {
}
