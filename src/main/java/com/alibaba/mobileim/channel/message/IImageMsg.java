package com.alibaba.mobileim.channel.message;

import com.alibaba.mobileim.channel.YWEnum;

/**
 * An image message: its content is the image's URL or local path.
 */
public interface IImageMsg {

    String getContent();

    int getFileSize();

    /**
     * The image format, e.g. "jpg".
     */
    String getMimeType();

    YWEnum.SendImageResolutionType getSendImageResolutionType();
}
