package com.alibaba.mobileim.channel;

/**
 * Enumerations of how a message is shown and sent.
 */
public class YWEnum {

    /**
     * WITHOUT_BUBBLE shows the message with no bubble behind it ("showType=1").
     */
    public enum MessageShowType {
        DEFAULT,
        WITHOUT_BUBBLE
    }

    /**
     * The resolution an image is sent with ("YWOriginalImage=0" or "=1").
     */
    public enum SendImageResolutionType {
        BIG_IMAGE,
        ORIGINAL_IMAGE
    }

    /**
     * The resolution an image is shown with.
     */
    public enum ShowImageResolutionType {
        THUMNAIL_IMAGE,
        BIG_IMAGE,
        ORIGINAL_IMAGE
    }
}
