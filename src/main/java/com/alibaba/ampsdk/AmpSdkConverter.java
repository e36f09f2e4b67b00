package com.alibaba.ampsdk;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.wireless.amp.im.api.enu.MessageContentType;
import com.taobao.wireless.amp.im.api.model.AMPMessage;
import com.taobao.wireless.amp.im.api.model.AMPPictureMessage;

/**
 * Converts between the IM's tribe messages and ids and the AMP SDK's: an IM tribe conversation
 * "tribe" + ccode is the AMP conversation ccode, and a message sent through AMP keeps the AMP
 * message's code in its extension info.
 */
public class AmpSdkConverter {

    private static final String TRIBE_CONVERSATION_PREFIX = "tribe";

    private static final String EX_INFO_AMP_MESSAGE_CODE = "ampMessageCode";

    /**
     * The AMP ccode of the IM tribe conversation conversationId, "" for any other conversation.
     */
    public static String convertConIdFromIM2AMP(String conversationId) {
        if (conversationId == null || !conversationId.startsWith(TRIBE_CONVERSATION_PREFIX)) {
            return "";
        }
        return conversationId.substring(TRIBE_CONVERSATION_PREFIX.length());
    }

    /**
     * The user as the AMP SDK knows it: the IM long id in its Taobao ("cntaobao") form.
     */
    public static String convertUserIdFromIM2AMP(UserContext userContext, String userId) {
        return AccountUtils.hupanIdToTbId(userId);
    }

    /**
     * The code of the AMP message msg was sent as, null when it was not.
     */
    public static String getAMPMessageCode(Message msg) {
        return msg.getMsgExInfo().get(EX_INFO_AMP_MESSAGE_CODE);
    }

    public static void setAMPMessageCode(Message msg, AMPMessage ampMessage) {
        msg.getMsgExInfo().put(EX_INFO_AMP_MESSAGE_CODE, ampMessage.getCode());
    }

    public static int safeGetInt(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * The IM message of an AMP message: its conversation, send time, AMP code and
     * content (a picture's url and size; the content string of the others).
     */
    public static YWMessage convertToYWMessage(UserContext userContext, AMPMessage ampMessage) {
        Message msg = new Message();
        msg.setConversationId(TRIBE_CONVERSATION_PREFIX + ampMessage.getCcode());
        msg.setTime(ampMessage.getSendTime());
        setAMPMessageCode(msg, ampMessage);
        if (ampMessage instanceof AMPPictureMessage) {
            AMPPictureMessage picture = (AMPPictureMessage) ampMessage;
            msg.setSubType(WXConstant.SUB_MSG_TYPE.IM_IMAGE);
            msg.setContent(picture.getUrl());
            msg.setWidth(safeGetInt(picture.getWidth()));
            msg.setHeight(safeGetInt(picture.getHeight()));
        } else {
            msg.setSubType(subTypeOf(ampMessage.getContentType()));
            msg.setContent(ampMessage.toThisString());
        }
        return msg;
    }

    /**
     * The IM sub type (0 text, 1 picture, 2 audio, 3 video) of an AMP content type.
     */
    private static int subTypeOf(String contentType) {
        if (MessageContentType.picture.code().equals(contentType)) {
            return WXConstant.SUB_MSG_TYPE.IM_IMAGE;
        } else if (MessageContentType.audio.code().equals(contentType)) {
            return WXConstant.SUB_MSG_TYPE.IM_AUDIO;
        } else if (MessageContentType.video.code().equals(contentType)) {
            return WXConstant.SUB_MSG_TYPE.IM_VIDEO;
        }
        return WXConstant.SUB_MSG_TYPE.IM_TEXT;
    }
}
