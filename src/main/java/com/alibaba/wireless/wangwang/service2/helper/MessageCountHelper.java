package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;

/**
 * Red-point counts: the recent list's unread (as numbers or as dots), the friend requests, and the
 * message centre's channels.
 */
public class MessageCountHelper {

    /** Ids of the message-centre channels behind the fixed notification's entries. */
    private static final String CHANNEL_WORK_LIST = "work_list";
    private static final String CHANNEL_ALIER_NOTIFY = "alier_notify";

    private static final MessageCountHelper instance = new MessageCountHelper();

    private MessageCountHelper() {
    }

    public static MessageCountHelper getInstance() {
        return instance;
    }

    public int getWWNormalUnreadMsgNum() {
        return WWServiceManager.getConversationService().getNormalUnread();
    }

    public int getWWPointUnreadMsgNum() {
        return WWServiceManager.getConversationService().getPointUnread();
    }

    public int getWWAddContactUnreadMsgNum() {
        return WWServiceManager.getSysConversationService().getFriendReqCount();
    }

    /**
     * Unread of the conversation with that id; 0 when it isn't in the list.
     */
    public int getUnreadMsgCountByUserId(String conversationId) {
        ConversationModel model = WWServiceManager.getConversationService().getConversationById(conversationId);
        return model == null ? 0 : model.getUnReadCount();
    }

    /**
     * All unread of the bundle's recent list: numbers, dots and friend requests.
     */
    public static int getAllWWUnreadCount() {
        MessageCountHelper helper = getInstance();
        return helper.getWWNormalUnreadMsgNum() + helper.getWWPointUnreadMsgNum()
                + helper.getWWAddContactUnreadMsgNum();
    }

    /**
     * Unread over all channels of the message centre.
     */
    public static int getSystemNotifyUnreadCount() {
        return ChannelServiceImpl.getInstance().getUnreadCount();
    }

    public static int getWorkListUnreadCount() {
        return getChannelUnreadCount(CHANNEL_WORK_LIST);
    }

    public static int getAlierNotifyUnreadCount() {
        return getChannelUnreadCount(CHANNEL_ALIER_NOTIFY);
    }

    private static int getChannelUnreadCount(String channelId) {
        ChannelModel channel = ChannelServiceImpl.getInstance().getChannel(channelId);
        return channel == null ? 0 : channel.getUnReadCount();
    }
}
