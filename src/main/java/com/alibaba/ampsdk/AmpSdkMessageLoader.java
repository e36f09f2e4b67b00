/*
 * Loads stored messages from the AMP message service and hands them back to an IWxCallback as
 * IM-side messages. Both loaders read the same msgService, which the constructor takes from the
 * AmpManager, and convert each AMPMessage with AmpSdkConverter under the shared userContext. The
 * image/video loader does its query on a WXThreadPoolMgr worker and calls back from that thread.
 * The history loader instead passes a MessageLoadCallBackListener to the service and reports from
 * inside that listener.
 */
package com.alibaba.ampsdk;

import android.util.Pair;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.listener.MessageLoadCallBackListener;
import com.taobao.tao.amp.service.MessageMsgService;
import com.taobao.wireless.amp.im.api.enu.MessageContentType;
import com.taobao.wireless.amp.im.api.model.AMPMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * AmpSDK 消息加载器
 */
public class AmpSdkMessageLoader {

    private static final String TAG = "AmpSdkMessageLoader";

    private UserContext   userContext;
    private MessageMsgService msgService;
    private AmpManager     ampManager;

    public AmpSdkMessageLoader(UserContext userContext, AmpManager ampManager) {
        this.userContext = userContext;
        this.ampManager = ampManager;
        this.msgService = ampManager.getMsgService();
    }

    /**
     * 加载所有图片视频消息
     *
     * @param conversationId
     * @param result
     */
    public void loadAllImageAndVideoMessage(final String conversationId, final IWxCallback result) {
        // The whole query, conversion and callback run off the caller's thread, so the callback
        // fires on a pool thread.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                List<Pair<String, String>> types = new ArrayList<Pair<String, String>>();
                // Each filter pair holds a content type code and a null second element; a message
                // matching either the picture or the video code is wanted.
                Pair<String, String> pair = new Pair<String, String>(MessageContentType.picture.code(), null);
                Pair<String, String> pair2 = new Pair<String, String>(MessageContentType.video.code(), null);
                types.add(pair);
                types.add(pair2);
                List<Message> messages = new ArrayList<Message>();
                // The conversation id is converted to the AMP form first, and at most 100 messages
                // are requested.
                List<AMPMessage> ampMessageList = msgService.getMessageByTypes(AmpSdkConverter.convertConIdFromIM2AMP(conversationId), 100, types);
                if (ampMessageList != null) {
                    // Walks the result from last to first, so the callback list is in reverse of
                    // the service's order; null entries are skipped, so a result of 5 with one
                    // null yields 4.
                    for (int i = ampMessageList.size() - 1; i >= 0; i--) {
                        if (ampMessageList.get(i) != null) {
                            messages.add((Message) AmpSdkConverter.convertToYWMessage(userContext, ampMessageList.get(i)));
                        }
                    }
                    if (result != null) {
                        // An empty but non-null result still counts as success and delivers an
                        // empty list.
                        result.onSuccess(messages);
                    }
                } else {
                    WxLog.i(TAG, "loadAllImageAndVideoMessage fail");
                    if (result != null) {
                        result.onError(0, "load message fail");
                    }
                }

            }
        });
    }

    /**
     * 加载会话历史消息
     *
     * @param conversationId   会话
     * @param lastMessageTime 消息结束时间
     * @param count            消息个数
     * @param result           回调
     */
    public void loadMessage(final String conversationId, long lastMessageTime, int count, final IWxCallback result) {

        WxLog.i(TAG, "loadConversation 开始从AMPSDK加载消息 cvsid=" + conversationId + ",lastMessageTime=" + lastMessageTime + ",count" + count);

        AMPMessage indexMsg = null;

        // A lastMessageTime of 0 means no cursor, and indexMsg stays null.
        if (lastMessageTime != 0) {
            // The stub AMPMessage exists only to carry the send time used as the history cursor;
            // its string conversion methods do nothing.
            indexMsg = new AMPMessage() {
                @Override
                public void parseThisString(String content) {

                }

                @Override
                public String toThisString() {
                    return null;
                }
            };
            indexMsg.setSendTime(lastMessageTime);
        }

        // The user id is turned into a String by concatenating it with "". Unlike the image/video
        // loader, result is called without a null check here, so callers must pass a non-null
        // callback.
        msgService.getHistoryMessage(userContext.getUserIdForAMPSdk() + "", AmpSdkConverter.convertConIdFromIM2AMP(conversationId), indexMsg, count, new MessageLoadCallBackListener() {

            @Override
            public void onMessageLoadSuccess(boolean hasMore, List<AMPMessage> messageList) {

                WxLog.i(TAG, "loadConversation 从AMPSDK加载消息成功 cvsid=" + conversationId + ",size" + (messageList == null ? 0 : messageList.size()));

                ArrayList<YWMessage> messages = new ArrayList<YWMessage>();

                if (messageList != null) {
                    for (int i = 0; i < messageList.size(); i ++) {
                        // Keeps the service's order and converts every element, including any
                        // nulls.
                        messages.add(AmpSdkConverter.convertToYWMessage(userContext, messageList.get(i)));
                    }
                }

                result.onSuccess(messages);
            }

            @Override
            public void onMessageLoadFailed(boolean old, String cause) {
                WxLog.i(TAG, "loadConversation 从AMPSDK加载消息失败 cvsid=" + conversationId + ",cause=" + cause);
                // The failure cause from the service is passed on unchanged with error code 0.
                result.onError(0, cause);
            }
        });
    }
}
