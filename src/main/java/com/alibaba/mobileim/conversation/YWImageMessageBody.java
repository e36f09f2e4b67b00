package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;

/**
 * The body of an image message (sub type 1 or 4): the content is the image's URL or path.
 */
public class YWImageMessageBody extends YWMessageBody {

    public YWImageMessageBody(Message message) {
        super(message);
    }

    /**
     * The URL of the image in the asked resolution, worked out from the content and the preview
     * URL.
     */
    public String getContent(YWEnum.ShowImageResolutionType type) {
        return OriginalImageRelatedBasicProcesser.getURLByShowImageResolutionType(type,
                mMessage.getContent(), mMessage.getImagePreUrl());
    }
}
