package com.alibaba.wireless.wangwang.service2.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageArriveListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.event.AccurateChangeEvent;
import com.alibaba.wireless.wangwang.service2.event.ConversationChangeEvent;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationDAO;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in account's recent list: its SDK conversations (kept by the SDK's conversation
 * manager, synced with the server's recent list) and the system-message channels (kept in
 * AgooConversationDAO). Each change is posted as a ConversationChangeEvent.
 */
public class ConversationService implements IConversationService, ILoginCallback {

    private static final int RECENT_COUNT = 50;
    private static final ConversationService instance = new ConversationService();

    /** Per conversation id: online status and receive type, which the SDK doesn't keep. */
    private final Map<String, Integer> onlineStatus = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Integer> recTypes = new ConcurrentHashMap<String, Integer>();
    private final List<BuesinessAccurateModel> accurateItems = new CopyOnWriteArrayList<BuesinessAccurateModel>();

    private final IYWConversationListener conversationListener = new IYWConversationListener() {
        @Override
        public void onItemUpdated() {
            notifyDataChanged(false);
        }
    };

    private final IMessageArriveListener channelListener = new IMessageArriveListener() {
        @Override
        public void onMessageArrive(ChannelModel channel) {
            addAgooConversation(channel);
        }
    };

    private boolean channelListenerRegistered;

    private ConversationService() {
    }

    public static ConversationService getInstance() {
        return instance;
    }

    private IConversationManager getManager() {
        YWIMCore core = TSYKit.getInstance().getIMCore();
        return core == null ? null : (IConversationManager) core.getConversationService();
    }

    private void notifyDataChanged(boolean shouldMonitor) {
        EventBus.getDefault().post(new ConversationChangeEvent(shouldMonitor));
    }

    /**
     * Posts the local list at once, then asks the server for the recent list; its answer is
     * posted again.
     */
    public void refreshRecentContactList() {
        notifyDataChanged(false);
        IConversationManager manager = getManager();
        if (manager != null) {
            manager.getRecentConversations(RECENT_COUNT, true, true, new WXCallBack() {
                @Override
                public void onSuccess(Object... result) {
                    notifyDataChanged(true);
                }

                @Override
                public void onError(int code, String info) {
                    super.onError(code, info);
                    notifyDataChanged(true);
                }
            });
        }
    }

    @Override
    public void updateConversation(UserModel user) {
        EventBus.getDefault().post(new ConversationChangeEvent(user.getFullUserId()));
    }

    @Override
    public ConversationModel getConversationById(String cid) {
        for (ConversationModel model : getConversationList()) {
            if (model.getConversationId() != null && model.getConversationId().equals(cid)) {
                return model;
            }
        }
        return null;
    }

    /**
     * SDK conversations and system-message channels, pinned first, then newest first.
     */
    @Override
    public List<ConversationModel> getConversationList() {
        List<ConversationModel> result = new ArrayList<ConversationModel>();
        IConversationManager manager = getManager();
        // the kit keeps the old member's core after a logout: its list is not shown once he is gone
        if (manager != null && !TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())) {
            for (YWConversation conversation : manager.getConversationList()) {
                ConversationModel model = ConversationModel.transferConversationToConversation((Conversation) conversation);
                if (model != null) {
                    result.add(model);
                }
            }
        }
        List<AgooConversationModel> agooList = AgooConversationDAO.instance().findAllChannelMessage();
        if (agooList != null) {
            for (AgooConversationModel agoo : agooList) {
                // a message-centre channel's unread is the centre's, which its screen marks read
                ChannelModel channel = ChannelServiceImpl.getInstance().getChannel(agoo.getConversationId());
                if (channel != null) {
                    agoo.setUnReadCount(channel.getUnReadCount());
                }
            }
            result.addAll(agooList);
        }
        for (ConversationModel model : result) {
            Integer status = onlineStatus.get(model.getConversationId());
            if (status != null) {
                model.setOnLineStatus(status);
            }
            Integer recType = recTypes.get(model.getConversationId());
            if (recType != null) {
                model.setRecType(recType);
            }
        }
        Collections.sort(result);
        return result;
    }

    @Override
    public void removeConversation(String userId) {
        IConversationManager manager = getManager();
        if (manager != null && manager.getConversation(userId) != null) {
            manager.removeConversation(userId);
        } else {
            AgooConversationDAO.instance().deleteMessageByChannelId(userId);
        }
        notifyDataChanged(false);
    }

    @Override
    public void clearRecentContact() {
        IConversationManager manager = getManager();
        if (manager != null) {
            manager.removeAllConversation();
        }
        AgooConversationDAO.instance().clearAllMessages();
        notifyDataChanged(false);
    }

    /**
     * Shows the system-message channels kept for the main account (the list reads them from the
     * channel table).
     */
    @Override
    public void addMainAccountSysMessages() {
        notifyDataChanged(false);
    }

    /**
     * Only a system-message channel is kept here; the SDK keeps its own conversations.
     */
    @Override
    public void addConversation(ConversationModel conversation) {
        if (conversation instanceof AgooConversationModel) {
            AgooConversationDAO.instance().save((AgooConversationModel) conversation);
            notifyDataChanged(false);
        }
    }

    @Override
    public void clearAccurateItems() {
        accurateItems.clear();
        EventBus.getDefault().post(new AccurateChangeEvent());
    }

    @Override
    public void putAccurateItem(BuesinessAccurateModel item) {
        accurateItems.add(item);
        EventBus.getDefault().post(new AccurateChangeEvent(item.getGroupId()));
    }

    @Override
    public List<BuesinessAccurateModel> getBusinessAccurateModels() {
        return new ArrayList<BuesinessAccurateModel>(accurateItems);
    }

    @Override
    public void markAccurateReaded(String groupId) {
        for (BuesinessAccurateModel item : accurateItems) {
            if (groupId != null && groupId.equals(item.getGroupId())) {
                item.setUnreadCount(0);
            }
        }
        EventBus.getDefault().post(new AccurateChangeEvent(groupId));
    }

    /**
     * Unread of the conversations shown as a dot.
     */
    @Override
    public int getPointUnread() {
        int count = 0;
        for (ConversationModel model : getConversationList()) {
            if (IMsg.DISPLAY_MODE_POINT.equals(model.getDisplayMode())) {
                count += model.getUnReadCount();
            }
        }
        return count;
    }

    /**
     * Unread of the conversations shown as a number, without the friend requests (counted apart).
     */
    @Override
    public int getNormalUnread() {
        int count = 0;
        for (ConversationModel model : getConversationList()) {
            if (!IMsg.DISPLAY_MODE_POINT.equals(model.getDisplayMode())
                    && !"sysfrdreq".equals(model.getConversationId())) {
                count += model.getUnReadCount();
            }
        }
        return count;
    }

    @Override
    public void updateMainWWMessageInfo() {
        notifyDataChanged(false);
    }

    @Override
    public void updateOnlineStatus(List<String> loginIds, final RangeDataChangeListener<ConversationModel> changeListener) {
        if (loginIds == null || loginIds.isEmpty()) {
            return;
        }
        ContactService.getInstance().getUsersOnlineStatus(loginIds, new WXCallBack() {
            @Override
            public void onSuccess(Object... result) {
                Map<IYWContact, IOnlineContact> statusMap = (Map<IYWContact, IOnlineContact>) result[0];
                List<ConversationModel> changed = new ArrayList<ConversationModel>();
                for (Map.Entry<IYWContact, IOnlineContact> entry : statusMap.entrySet()) {
                    String lid = AccountInfoTools.getLongUserId(entry.getKey().getAppKey(), entry.getKey().getUserId());
                    onlineStatus.put(lid, entry.getValue().getOnlineStatus());
                    ConversationModel model = getConversationById(lid);
                    if (model != null) {
                        model.setOnLineStatusTimeStamp(System.currentTimeMillis());
                        changed.add(model);
                        if (changeListener != null) {
                            changeListener.notifyItemChange(model);
                        }
                    }
                }
                if (changeListener != null) {
                    changeListener.notifyRangeChange(changed);
                }
            }
        });
    }

    /**
     * Loads the profiles of the users shown in the list.
     */
    @Override
    public void getUserProfiles(List<String> loginIds, RangeDataChangeListener<UserModel> changeListener) {
        ContactService.getInstance().getUsersProfiles(loginIds, changeListener);
    }

    /**
     * Conversations carry no tags yet; the list is only redrawn.
     */
    @Override
    public void updateUserTags(Map<String, List<TagModel>> tagsMap) {
        notifyDataChanged(false);
    }

    @Override
    public boolean judgeConversationTop(String conversationId) {
        ConversationModel model = getConversationById(conversationId);
        return model != null && model.isTop();
    }

    @Override
    public void setConversationTopType(String conversationId, boolean isTop) {
        IConversationManager manager = getManager();
        YWConversation conversation = manager == null ? null : manager.getConversation(conversationId);
        if (conversation != null) {
            manager.setTop(conversation, isTop, new WXCallBack() {
                @Override
                public void onSuccess(Object... result) {
                    notifyDataChanged(false);
                }
            });
            return;
        }
        AgooConversationModel agoo = AgooConversationDAO.instance().findMessageByChannelId(conversationId);
        if (agoo != null) {
            agoo.setTop(isTop ? System.currentTimeMillis() : 0);
            AgooConversationDAO.instance().saveWithTop(agoo);
            notifyDataChanged(false);
        }
    }

    @Override
    public void refeshRecentSysList() {
        notifyDataChanged(false);
    }

    @Override
    public void setConversationRecType(String conversationId, int recType) {
        recTypes.put(conversationId, recType);
        notifyDataChanged(false);
    }

    @Override
    public void markAllConversationReaded() {
        IConversationManager manager = getManager();
        if (manager != null) {
            manager.markAllReaded();
        }
        List<AgooConversationModel> agooList = AgooConversationDAO.instance().findAllChannelMessage();
        if (agooList != null) {
            for (AgooConversationModel agoo : agooList) {
                AgooConversationDAO.instance().clearUnreadCount(agoo.getConversationId());
            }
        }
        notifyDataChanged(false);
    }

    /**
     * Marks an SDK conversation or a system-message channel read.
     */
    @Override
    public void markReaded(String userId) {
        IConversationManager manager = getManager();
        YWConversation conversation = manager == null ? null : manager.getConversation(userId);
        if (conversation != null) {
            manager.markAllRead(conversation);
        } else {
            AgooConversationDAO.instance().clearUnreadCount(userId);
            ChannelServiceImpl.getInstance().markReadByChannel(userId);
        }
        notifyDataChanged(false);
    }

    @Override
    public void getMainAccountRecent() {
        refreshRecentContactList();
    }

    @Override
    public void getReveAccountRecent() {
        refreshRecentContactList();
    }

    @Override
    public void registerChannelListener() {
        if (!channelListenerRegistered) {
            MessageServiceImpl.getInstance().registerListener(channelListener);
            channelListenerRegistered = true;
        }
    }

    @Override
    public void unRegisterChannelListener() {
        MessageServiceImpl.getInstance().unregisterListener(channelListener);
        channelListenerRegistered = false;
    }

    /**
     * Keeps the channel's latest message as its conversation (one more unread) and shows it.
     */
    @Override
    public void addAgooConversation(ChannelModel channel) {
        AgooConversationModel model = new AgooConversationModel();
        model.setConversationId(channel.getChannelId());
        model.setConversationName(channel.getChannelName());
        model.setConversationType(com.alibaba.mobileim.conversation.YWConversationType.Custom);
        model.setHeadPath(channel.getChannelIconUrl());
        model.setDisplayMode(channel.getDisplayMode());
        if (channel.getMessage() != null) {
            model.setContent(channel.getMessage().getTitle());
            model.setTitle(channel.getMessage().getTitle());
            model.setDetailUrl(channel.getMessage().getTargetUrl());
            model.setTimestamp(channel.getMessage().getSendTime());
        }
        AgooConversationDAO.instance().save(model);
        notifyDataChanged(false);
    }

    /**
     * Keeps a pushed system message as its channel's conversation, one unread, shown as the
     * channel's definition says. A stored channel's conversation is kept (and counted) by the
     * store listener (StorePushMessageListener), so that one message counts once.
     */
    @Override
    public void addAgooConversation(SystemMessage message) {
        ChannelDefine define = MessageCenterBO.instance().getChannelDefineById(message.getChannelId());
        if (define == null || !TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), define.getStoreType())) {
            AgooConversationDAO.instance().save(new AgooConversationModel(message, define != null ? define.getDisplayMode() : null, 1));
        }
        notifyDataChanged(false);
    }

    @Override
    public void onLoginSuccess(String identify, String userId) {
        IConversationManager manager = getManager();
        if (manager != null) {
            manager.removeListener(conversationListener);
            manager.addListener(conversationListener);
        }
        refreshRecentContactList();
    }

    @Override
    public void onLogout() {
        IConversationManager manager = getManager();
        if (manager != null) {
            manager.removeListener(conversationListener);
        }
        onlineStatus.clear();
        notifyDataChanged(false);
    }

    @Override
    public void onForceDisconnect(byte type, String identify, String reason) {
        IConversationManager manager = getManager();
        if (manager != null) {
            manager.removeListener(conversationListener);
        }
    }

    @Override
    public void onFail(int code) {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onReLoginSuccess() {
        refreshRecentContactList();
    }

    @Override
    public void onVersionNotify(String version, String whatsNew) {
    }

    @Override
    public void onEServiceStatusUpdate(byte status) {
    }

    @Override
    public void onOtherPlatformLoginStateChange(int platform, int status, int oldStatus) {
    }

    @Override
    public void onServerAddressNotify(String address) {
    }
}
