/*
 * Sends an IM Message through the AMP send service as a group message and reports the outcome to
 * an IWxCallback. sendMessage rejects a null message or an empty converted conversation id, then
 * dispatches on the message subtype to one text, image, audio or video sender. Each sender first
 * checks whether the message already carries an AMP code. That code is written by onPrepare during
 * an earlier attempt, and when it is present the message is replayed through processreSend instead
 * of being built again. Every listener records the code on prepare, forwards progress, and on
 * success or failure updates the message's send state before calling back. A static LRU set of
 * message keys is shared by all instances.
 */
package com.alibaba.ampsdk;

import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.openim.core.tribe.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.exception.ParamErrorException;
import com.taobao.tao.amp.listener.MessageSendPrepareCallBackListener;
import com.taobao.tao.amp.service.MessageMsgService;
import com.taobao.tao.amp.service.MessageSendService;
import com.taobao.wireless.amp.im.api.enu.MessageType;
import com.taobao.wireless.amp.im.api.model.AMPMessage;
import com.taobao.wireless.amp.im.api.model.AMPPictureMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新amp sdk消息发送器
 *
 */
public class AmpSdkMessageSender {

    private static final String TAG = "AmpSdkMessageSender";

    private UserContext   userContext;
    private MessageSendService sendService;
    private MessageMsgService msgService;
    private AmpManager    ampManager;

    /**
     * Values compared against msg.getAtFlag(); AT_ALL with no explicit @ list makes the text
     * sender mention everyone.
     */
    public static final int AT_LIST = 1;
    public static final int AT_ALL = 2;

    /**
     * amp sdk发送消息缓存
     */
    private static final int MAX_CACHE = 50;
    /**
     * The static cache is shared by every sender instance. Each key is stored as its own value, so
     * a key counts as present when get returns non-null. Past 50 entries, the least recently used
     * key is evicted.
     */
    private static LruCache<String , String> mAmpCacheMessages = new LruCache<String , String>(MAX_CACHE);

    public AmpSdkMessageSender(UserContext userContext, AmpManager ampManager){
        this.userContext = userContext;
        this.ampManager = ampManager;
        this.sendService = ampManager.getSendService();
        this.msgService = ampManager.getMsgService();
    }

    /**
     * 发送消息
     */
    public void sendMessage(final Message msg, final IWxCallback callback) {
        // The null check must come first, because every later step reads from msg.
        if (msg == null) {
            if (callback != null) {
                callback.onError(0, "msg is null");
            }
            WxLog.i(TAG, "sendMessage 消息为null");
            return;
        }
        String ampConversarionId = AmpSdkConverter.convertConIdFromIM2AMP(msg.getConversationId());
        // An empty converted conversation id fails with code 0 before any subtype is examined.
        if (TextUtils.isEmpty(ampConversarionId)) {
            if (callback != null) {
                callback.onError(0, "ampConversarionId is empty");
            }
            WxLog.i(TAG, "sendMessage ampConversarionId 为空");
            return;
        }
        int subType = msg.getSubType();
        WxLog.i(TAG, "sendMessage 发送amp消息 msgid=" + msg.getMsgId() + ",cvsid=" + ampConversarionId + ",subtype=" + subType);
        if(subType == WXConstant.SUB_MSG_TYPE.IM_TEXT) {
            sendTextMessage(ampConversarionId, msg, callback);
        }else if(subType == WXConstant.SUB_MSG_TYPE.IM_IMAGE || subType == WXConstant.SUB_MSG_TYPE.IM_GIF){
            sendImageMessage(ampConversarionId, msg, callback);
        }else if(subType == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
            sendAudioMessage(ampConversarionId, msg, callback);
        } else if(subType == WXConstant.SUB_MSG_TYPE.IM_VIDEO) {
            sendVideoMessage(ampConversarionId, msg, callback);
        } else {
            if (callback != null) {
                // Any other subtype fails with a localized "not supported" text from the tribe
                // resources.
                callback.onError(0, SysUtil.getApplication().getString(R.string.core_tribe_not_support_type));
            }
            WxLog.i(TAG, "sendMessage 不支持类型");
        }

    }

    /**
     * 判断是不是重发消息
     * @param msg
     * @return
     */
    private boolean isResendMsg(Message msg) {
        // A message counts as a resend once a non-empty AMP code has been attached to it, which
        // onPrepare does on the first attempt. So sending the same Message object a second time
        // takes the resend path.
        String code = AmpSdkConverter.getAMPMessageCode(msg);
        return !TextUtils.isEmpty(code);
    }

    /**
     * 重发消息
     * @param msg
     * @param callback
     */
    private void reSendMsg(final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "reSendMsg 重发消息 msgid=" + msg.getMsgId());
        String code = AmpSdkConverter.getAMPMessageCode(msg);
        // The stored AMP message is looked up by that code. If none is found, the message is
        // marked failed and the callback gets an error.
        AMPMessage ampMessage = msgService.getMessageByCode(code);
        if (ampMessage == null) {
            WxLog.i(TAG, "reSendMsg 重发消息失败 不属于重发的消息 msgid=" + msg.getMsgId());
            msg.setHasSend(YWMessageType.SendState.failed);
            if (callback != null) {
                callback.onError(0, "reSendMsg msg fail");
            }
            return;
        }
        sendService.processreSend(ampMessage, new MessageSendPrepareCallBackListener() {
            @Override
            public void onPrepare(AMPMessage ampMessage, boolean resend) {
                // The code is written again on prepare, keeping msg linked to the AMP message that
                // is actually being resent.
                AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
            }

            @Override
            public void onProgress(AMPMessage ampMessage, int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onSuccess(AMPMessage ampMessage) {
                WxLog.i(TAG, "reSendMsg 重发消息成功 msgid=" + msg.getMsgId());
                msg.setHasSend(YWMessageType.SendState.sended);
                if (ampMessage != null && AMPPictureMessage.class.isInstance(ampMessage)) {
                    AMPPictureMessage ampPictureMessage = (AMPPictureMessage) ampMessage;
                    // The original message's size is used unless both width and height came back
                    // non-zero. For example, a result of width 0 and height 300 has both values
                    // replaced by msg's width and height.
                    if (AmpSdkConverter.safeGetInt(ampPictureMessage.getWidth()) != 0 && AmpSdkConverter.safeGetInt(ampPictureMessage.getHeight()) != 0) {
                        //不管
                    } else {
                        //amp sdk没有将图片大小信息带回来
                        ampPictureMessage.setWidth(msg.getWidth());
                        ampPictureMessage.setHeight(msg.getHeight());
                    }
                }
                if (callback != null) {
                    // The callback receives a new YWMessage converted from the AMP result, not the
                    // msg object passed in.
                    callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                }
            }

            @Override
            public void onFail(AMPMessage ampMessage, String cause) {
                WxLog.i(TAG, "reSendMsg 重发消息失败 msgid=" + msg.getMsgId());
                msg.setHasSend(YWMessageType.SendState.failed);
                if (callback != null) {
                    callback.onError(0, "reSendMsg msg fail");
                }
            }
        });
    }

    /**
     * 发送文本消息
     * @param ampConversarionId
     * @param msg
     * @param callback
     */
    private void sendTextMessage(final String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendTextMessage 发送amp文本消息 msgid=" + msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            List<String> atList = msg.getAtUserList();
            List<String> ampAtList = new ArrayList<String>();
            // Only non-empty entries are converted to AMP user ids as strings, so a list of "a",
            // "", "b" sends two ids. The "#ALL" marker is used only when there is no list at all
            // and the at flag equals AT_ALL.
            if (atList != null && !atList.isEmpty()) {
                for (int i = 0; i < atList.size(); i ++) {
                    if (!TextUtils.isEmpty(atList.get(i))) {
                        ampAtList.add(AmpSdkConverter.convertUserIdFromIM2AMP(userContext, atList.get(i)) + "");
                    }
                }
            } else if (msg.getAtFlag() == AT_ALL) {
                ampAtList.add("#ALL");
            }
            // The last string argument is always empty, and the type is always MessageType.group,
            // the same as in the other senders.
            sendService.sendTextMessage(msg.getContent(), ampConversarionId, MessageType.group, ampAtList, "", new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean resend) {
                    // Recording the code here is what makes a later send of this msg be treated as
                    // a resend.
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendTextMessage 发送amp文本消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String cause) {
                    WxLog.i(TAG, "sendTextMessage 发送amp文本消息失败 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send audio msg fail");
                    }
                }
            });
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send text msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp文本消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * 发送图片消息
     * @param ampConversarionId
     * @param msg
     * @param callback
     */
    private void sendImageMessage(final String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendImageMessage 发送amp图片消息 msgid=" + msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            // The content is passed as the image source together with the width and height taken
            // from msg.
            sendService.sendImgMessage(msg.getContent(), msg.getWidth(), msg.getHeight(), ampConversarionId, MessageType.group, "", new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean resend) {
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendImageMessage 发送amp图片消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    // As in a resend, the size from msg is filled in when the AMP result lacks a
                    // non-zero width or height.
                    if (ampMessage != null && AMPPictureMessage.class.isInstance(ampMessage)) {
                        AMPPictureMessage ampPictureMessage = (AMPPictureMessage) ampMessage;
                        if (AmpSdkConverter.safeGetInt(ampPictureMessage.getWidth()) != 0 && AmpSdkConverter.safeGetInt(ampPictureMessage.getHeight()) != 0) {
                            //不管
                        } else {
                            //amp sdk没有将图片大小信息带回来
                            ampPictureMessage.setWidth(msg.getWidth());
                            ampPictureMessage.setHeight(msg.getHeight());
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String cause) {
                    WxLog.i(TAG, "sendImageMessage 发送amp图片消息失败 msgid=" + msg.getMsgId() + ",cause=" + cause);
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send image msg fail");
                    }
                }
            });
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send image msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp图片消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * 发送语音消息
     * @param ampConversarionId
     * @param msg
     * @param callback
     */
    private void sendAudioMessage(final String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendAudioMessage 发送amp语音消息 msgid=" + msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            // The audio content is sent along with its duration from msg.
            sendService.sendAudioMessage(msg.getContent(), msg.getDuration(), ampConversarionId, MessageType.group, "", new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean resend) {
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendAudioMessage 发送amp语音消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String cause) {
                    WxLog.i(TAG, "sendAudioMessage 发送amp语音消息失败 msgid=" + msg.getMsgId() + ",cause=" + cause);
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send audio msg fail");
                    }
                }
            });
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send audio msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp语音消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * 发送视频消息
     * @param ampConversarionId
     * @param msg
     * @param callback
     */
    private void sendVideoMessage(final String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendAudioMessage 发送amp视频消息 msgid=" + msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            String pic = "";
            String netPic = "";
            String video = "";
            String netVideo = "";
            if (!TextUtils.isEmpty(msg.getPic()) && URLUtil.isNetworkUrl(msg.getPic())) {
                netPic = msg.getPic();
            } else {
                pic = msg.getPic();
            }
            if (!TextUtils.isEmpty(msg.getContent()) && URLUtil.isNetworkUrl(msg.getContent())) {
                netVideo = msg.getContent();
            } else {
                video = msg.getContent();
            }
            // The extra fields go to the service in a map keyed by width, height, size, duration
            // and text, where text is the degrade text.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("width", msg.getWidth());
            param.put("height", msg.getHeight());
            param.put("size", msg.getFileSize());
            param.put("duration", msg.getDuration());
            param.put("text", msg.getDegrade_text());
            sendService.sendVideoMessage(pic, netPic, video, netVideo, ampConversarionId, MessageType.group, "", param, new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean resend) {
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendAudioMessage 发送amp视频消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String cause) {
                    WxLog.i(TAG, "sendVideoMessage 发送amp视频消息失败 msgid=" + msg.getMsgId() + ",cause=" + cause);
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send video msg fail");
                    }
                }
            });
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send video msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp视频消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * 将amp消息加入缓存
     * @param key
     */
    public static void addAMPMessageKey(String key) {
        // Null keys are ignored, since LruCache rejects them.
        if (key != null) {
            mAmpCacheMessages.put(key, key);
        }
    }

    /**
     * 判断amp消息是否存在缓存
     * @param key
     * @return
     */
    public static boolean isAmpMessageKeyExist(String key) {
        // A null key reports false. A successful lookup also marks the key as recently used, which
        // delays its eviction.
        return key != null && mAmpCacheMessages.get(key) != null;
    }
}
