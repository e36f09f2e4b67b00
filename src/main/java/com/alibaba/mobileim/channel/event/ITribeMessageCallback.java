package com.alibaba.mobileim.channel.event;

/**
 * Marks the receiver of an account's tribe messages (the tribe manager), as handed out by
 * getTribeMsgCallback.
 */
public interface ITribeMessageCallback {
}
