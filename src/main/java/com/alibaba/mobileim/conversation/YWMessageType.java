package com.alibaba.mobileim.conversation;

/**
 * States of a message.
 */
public class YWMessageType {

    /**
     * Where a message stands in sending; a message from someone else is received.
     */
    public enum SendState {
        sending,
        sended,
        failed,
        received
    }

    /**
     * Whether the file of an audio message has been fetched.
     */
    public enum DownloadState {
        success,
        fail
    }
}
