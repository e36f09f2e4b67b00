// Stand-in for the second messaging SDK's send service: makes a message from what it is given, keeps it in the
// MessageMsgService store (there is no server to send it to) and reports it to the listener.
package com.taobao.tao.amp.service;

import android.text.TextUtils;

import com.taobao.tao.amp.exception.ParamErrorException;
import com.taobao.tao.amp.listener.MessageSendPrepareCallBackListener;
import com.taobao.wireless.amp.im.api.enu.MessageContentType;
import com.taobao.wireless.amp.im.api.enu.MessageType;
import com.taobao.wireless.amp.im.api.model.AMPMessage;
import com.taobao.wireless.amp.im.api.model.AMPPictureMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageSendService {

    private final MessageMsgService msgService;

    public MessageSendService(MessageMsgService msgService) {
        this.msgService = msgService;
    }

    public void sendTextMessage(String content, String ccode, MessageType type, List<String> atList, String ext,
                                MessageSendPrepareCallBackListener listener) throws ParamErrorException {
        check(ccode, content);
        JSONObject json = new JSONObject();
        put(json, "text", content);
        put(json, "atList", new JSONArray(atList));
        put(json, "ext", ext);
        send(new JsonMessage(json), MessageContentType.text, ccode, type, listener);
    }

    public void sendImgMessage(String path, int width, int height, String ccode, MessageType type, String ext,
                               MessageSendPrepareCallBackListener listener) throws ParamErrorException {
        check(ccode, path);
        AMPPictureMessage message = new AMPPictureMessage();
        message.setUrl(path);
        message.setWidth(width);
        message.setHeight(height);
        send(message, MessageContentType.picture, ccode, type, listener);
    }

    public void sendAudioMessage(String path, int duration, String ccode, MessageType type, String ext,
                                 MessageSendPrepareCallBackListener listener) throws ParamErrorException {
        check(ccode, path);
        JSONObject json = new JSONObject();
        put(json, "url", path);
        put(json, "duration", duration);
        put(json, "ext", ext);
        send(new JsonMessage(json), MessageContentType.audio, ccode, type, listener);
    }

    public void sendVideoMessage(String pic, String netPic, String video, String netVideo, String ccode,
                                 MessageType type, String ext, Map<String, Object> param,
                                 MessageSendPrepareCallBackListener listener) throws ParamErrorException {
        check(ccode, TextUtils.isEmpty(video) ? netVideo : video);
        JSONObject json = new JSONObject(param);
        put(json, "pic", pic);
        put(json, "netPic", netPic);
        put(json, "video", video);
        put(json, "netVideo", netVideo);
        put(json, "ext", ext);
        send(new JsonMessage(json), MessageContentType.video, ccode, type, listener);
    }

    /** Sends a stored message again: it keeps its code, conversation, content and place in the store. */
    public void processreSend(AMPMessage message, MessageSendPrepareCallBackListener listener) {
        listener.onPrepare(message, true);
        listener.onProgress(message, 100);
        listener.onSuccess(message);
    }

    private void send(AMPMessage message, MessageContentType contentType, String ccode, MessageType type,
                      MessageSendPrepareCallBackListener listener) {
        message.setCode(UUID.randomUUID().toString());
        message.setCcode(ccode);
        message.setType(type);
        message.setContentType(contentType.code());
        message.setSendTime(System.currentTimeMillis());
        listener.onPrepare(message, false);
        msgService.addMessage(message);
        listener.onProgress(message, 100);
        listener.onSuccess(message);
    }

    private static void check(String ccode, String content) throws ParamErrorException {
        if (TextUtils.isEmpty(ccode) || TextUtils.isEmpty(content)) {
            throw new ParamErrorException("conversation code and content are required");
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** A text, audio or video message, whose content is kept as JSON. */
    private static class JsonMessage extends AMPMessage {

        private JSONObject json;

        JsonMessage(JSONObject json) {
            this.json = json;
        }

        @Override
        public void parseThisString(String content) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                throw new IllegalArgumentException(content, e);
            }
        }

        @Override
        public String toThisString() {
            return json.toString();
        }
    }
}
