/*
 * Declares how a chat screen sends each kind of content: text, voice, images from local files,
 * positions, H5 cards and image URLs.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;

public interface ISendMessage {

    void sendTextMessage(String message);

    void sendVoiceMessage(VoiceModel voiceModel);

    void sendImageMessage(String filePath, String lowFilePath, int originalSize, int postOptimizeSize);

    void sendPositionMessage(PositionModel positionModel);

    /**
     * Only these last two methods take the conversation ID and the tribe flag as arguments.
     */
    void sendH5Message(String conversationId, H5Model h5Model, boolean isTribe);

    void sendImageUrlMessage(String conversationId, String imageUrl, boolean isTribe);
}
