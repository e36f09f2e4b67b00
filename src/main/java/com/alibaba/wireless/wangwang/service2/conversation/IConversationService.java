/*
 * Contract for the app-level conversation list. It covers ConversationModel lookups and the list
 * itself, removal and clearing, and unread counts split into point and normal counts. It also
 * covers read marking, pinning and a rec type per conversation, user tags and online status.
 * Finally, it feeds in business accurate items, system messages and Agoo channel messages. Getters
 * return models or counts directly, while online status and user profiles come back through
 * listeners.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;

import java.util.List;
import java.util.Map;

public interface IConversationService {
    void updateConversation(UserModel user);
    ConversationModel getConversationById(String cid);
    List<ConversationModel> getConversationList();
    void removeConversation(String userId);
    void clearRecentContact();
    public void addMainAccountSysMessages();
    public void addConversation(ConversationModel conversation);
    public void clearAccurateItems();
    public void putAccurateItem(BuesinessAccurateModel item);
    public int getPointUnread();

    public int getNormalUnread();

    public void updateMainWWMessageInfo();

    /**
     * Results arrive through the RangeDataChangeListener, typed to ConversationModel, instead of a
     * return value.
     */
    public void updateOnlineStatus(List<String> loginIds,
                                   RangeDataChangeListener<ConversationModel> changeListener);

    public void updateUserTags(Map<String, List<TagModel>> tagsMap);

    /**
     * 判断会话是否被置顶
     *
     * @param conversationId 会话id
     * @return 被置顶返回true,否则返回false
     */
    boolean judgeConversationTop(String conversationId);


    public List<BuesinessAccurateModel> getBusinessAccurateModels();

    /**
     * 设置会话置顶
     *
     * @param conversationId 会话id
     * @param isTop true:置顶 false:取消置顶
     */
    void setConversationTopType(String conversationId, boolean isTop);

    public void refeshRecentSysList();

    public void setConversationRecType(String conversationId, int recType);

    public void markAllConversationReaded();

    public void markReaded(String userId);

    public void markAccurateReaded(String groupId);

    public void getMainAccountRecent();

    public void getReveAccountRecent();

    public void registerChannelListener();

    public void unRegisterChannelListener();

    public void addAgooConversation(ChannelModel messb);

    public void addAgooConversation(SystemMessage message);

    public void refreshRecentContactList();

    /**
     * Same listener pattern as updateOnlineStatus, but the listener receives UserModel entries for
     * the given login ids.
     */
    public void getUserProfiles(List<String> loginIds, RangeDataChangeListener<UserModel> changeListener);
}
