package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.lib.model.message.AutoReplyRspMessage;
import com.alibaba.mobileim.lib.model.message.Message;

import org.json.JSONObject;

/**
 * Makes the messages a user sends. Each gets a new id; the sender fills in the author,
 * conversation and time when it sends it.
 */
public class YWMessageChannel {

    private static Message newMessage(int subType, String content) {
        Message message = new Message();
        message.setMsgId(WXUtil.getUUID());
        message.setSubType(subType);
        message.setContent(content);
        return message;
    }

    public static YWMessage createTextMessage(String content) {
        return newMessage(WXConstant.SUB_MSG_TYPE.IM_TEXT, content);
    }

    /**
     * @param content the image's path or URL
     * @param previewUrl the path or URL of its preview
     * @param size the file's size in bytes
     * @param mimeType the image format, e.g. "png"
     */
    public static YWMessage createImageMessage(String content, String previewUrl, int width, int height,
            int size, String mimeType, YWEnum.SendImageResolutionType resolutionType) {
        Message message = newMessage(WXConstant.SUB_MSG_TYPE.IM_IMAGE, content);
        message.setPreviewUrl(previewUrl);
        message.setWidth(width);
        message.setHeight(height);
        message.setFileSize(size);
        message.setMimeType(mimeType);
        message.setSendImageResolutionType(resolutionType);
        return message;
    }

    /**
     * @param address the place's name, the content of the message
     */
    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        Message message = newMessage(WXConstant.SUB_MSG_TYPE.IM_GEO, address);
        message.setLatitude(latitude);
        message.setLongitude(longitude);
        return message;
    }

    /**
     * @param path the recorded file
     * @param playTime its length in seconds
     * @param size its size in bytes
     * @param mimeType its format, e.g. "amr"
     */
    public static YWMessage createAudioMessage(String path, int playTime, int size, String mimeType) {
        Message message = newMessage(WXConstant.SUB_MSG_TYPE.IM_AUDIO, path);
        message.setPlayTime(playTime);
        message.setFileSize(size);
        message.setMimeType(mimeType);
        return message;
    }

    /**
     * The answer to a service's auto reply: sending it asks serviceType for its reply to toId,
     * with content's fields as parameters.
     */
    public static YWMessage createAutoReplyRsp(String serviceType, JSONObject content, String fromId, String toId) {
        AutoReplyRspMessage message = new AutoReplyRspMessage(serviceType, content, fromId, toId);
        message.setMsgId(WXUtil.getUUID());
        return message;
    }
}
