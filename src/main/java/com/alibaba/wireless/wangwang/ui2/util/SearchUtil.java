/*
 * Builds the lists behind a keyword search over the main account's data: friends, recent
 * one-to-one conversations, tribes and locally stored chat messages. Each method reads its source
 * from the main account held by MultiAccountServiceManager and returns AllSearchBaseResultData
 * rows for display. Contact and tribe matching is a plain case-sensitive substring test on id or
 * name, while message search runs a SQL LIKE query on the message content provider. In the message
 * search, matches are grouped per conversation in SearchResultData objects whose extra is a
 * MsgData, and a row links back to its group so the caller can open the individual hits.
 * getContactData reuses getContactInRecentListData to add recent partners that are not matching
 * friends.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchUtil {

    // 查找联系人(优先）
    public static List<AllSearchBaseResultData> getContactData(String searchKeyWord) {
        if (TextUtils.isEmpty(searchKeyWord)) {
            return null;
        }
        List<AllSearchBaseResultData> data = new ArrayList<AllSearchBaseResultData>();
        // getMainAccount() is dereferenced directly, so these methods need a main account to exist
        // before they are called.
        IContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
        // Holds only the ids of friends that matched, and is used below to keep a
        // recent-conversation entry from duplicating a friend row already added.
        Set<String> contactSet = new HashSet<>();
        if (contactService != null) {
            List<UserModel> friendList = contactService.getAllFriendList();
            if (!CollectionUtil.isEmpty(friendList)) {
                for (int i = 0; i < friendList.size(); i++) {
                    String id = friendList.get(i).getID();
                    String remarkName = friendList.get(i).getRemarkName();
                    // Matching is String.contains, so it is case-sensitive and a friend with a
                    // null or empty id and remark name can never match.
                    if ((!TextUtils.isEmpty(id) && id.contains(searchKeyWord)) ||
                            (!TextUtils.isEmpty(remarkName) && remarkName.contains(searchKeyWord))) {
                        AllSearchBaseResultData searchBaseResultData = new AllSearchBaseResultData();
                        searchBaseResultData.setHeadPath(friendList.get(i).getHeadPath());
                        searchBaseResultData.setId(id);
                        // Content is the display name derived from the id, while the remark name
                        // is kept separately so the row can show both.
                        searchBaseResultData.setContent(WWAliUtil.getName(id));
                        searchBaseResultData.setRemarkName(remarkName);
                        data.add(searchBaseResultData);
                        contactSet.add(id);
                    }
                }
            }
            // 也要查找最近联系人
            List<AllSearchBaseResultData> recentData = getContactInRecentListData(searchKeyWord);
            // Indexes of recent entries whose id was not already added from the friend list; for
            // keyword "ab", matching friends "abc" and "xyz" (remark "ab1") and recent entries
            // "abc" and "abd", only the index of "abd" is kept.
            Set<Integer> indexSet = new HashSet<>();
            for (int i = 0; i < recentData.size(); i++) {
                AllSearchBaseResultData resultData = recentData.get(i);
                if (resultData != null) {
                    String id = resultData.getId();
                    if (!contactSet.contains(id)) {
                        indexSet.add(i);
                    }
                }
            }

            // Entries are appended in HashSet iteration order rather than in recent-list order,
            // and after every friend match.
            for (Iterator<Integer> it = indexSet.iterator(); it.hasNext(); ) {
                int index = it.next();
                data.add(recentData.get(index));
            }
        }
        return data;
    }

    // 查找联系人(从最近联系人中查找)
    public static List<AllSearchBaseResultData> getContactInRecentListData(String searchKeyWord) {
        if (TextUtils.isEmpty(searchKeyWord)) {
            return null;
        }
        List<AllSearchBaseResultData> data = new ArrayList<AllSearchBaseResultData>();
        List<ConversationModel> conversationModels = MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().getConversationList();
        if (!CollectionUtil.isEmpty(conversationModels)) {
            for (ConversationModel conversationModel : conversationModels) {
                // Agoo conversations are skipped so only chat partners can appear as contacts.
                if (conversationModel instanceof AgooConversationModel) {
                    continue;
                }
                String id = conversationModel.getID();
                // Tribe conversations are left out because tribes are searched separately by
                // getTribeData.
                if (!WWAliUtil.isTribeByConversationId(id)) {
                    String remarkName = conversationModel.getRemarkName();
                    // Same substring rule as the friend search: a hit on either the conversation
                    // id or its remark name is enough.
                    if ((!TextUtils.isEmpty(id) && id.contains(searchKeyWord)) ||
                            (!TextUtils.isEmpty(remarkName) && remarkName.contains(searchKeyWord))) {
                        AllSearchBaseResultData searchBaseResultData = new AllSearchBaseResultData();
                        searchBaseResultData.setHeadPath(conversationModel.getHeadPath());
                        searchBaseResultData.setId(id);
                        searchBaseResultData.setContent(WWAliUtil.getName(id));
                        searchBaseResultData.setRemarkName(remarkName);
                        data.add(searchBaseResultData);

                    }
                }
            }
        }
        return data;
    }

    /**
     * Lists every non-Agoo, non-tribe conversation as a contact row without any keyword filter; a
     * conversation is dropped only when both its id and remark name are empty.
     */
    public static List<AllSearchBaseResultData> getContactInRecentListData() {
        List<AllSearchBaseResultData> data = new ArrayList<AllSearchBaseResultData>();
        List<ConversationModel> conversationModels = MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().getConversationList();
        if (!CollectionUtil.isEmpty(conversationModels)) {
            for (ConversationModel conversationModel : conversationModels) {
                if (conversationModel instanceof AgooConversationModel) {
                    continue;
                }
                String id = conversationModel.getID();
                if (!WWAliUtil.isTribeByConversationId(id)) {
                    String remarkName = conversationModel.getRemarkName();
                    // Keeps a conversation when either field is present, so a row may carry a null
                    // or empty id if only a remark name exists.
                    if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(remarkName)) {
                        AllSearchBaseResultData searchBaseResultData = new AllSearchBaseResultData();
                        searchBaseResultData.setHeadPath(conversationModel.getHeadPath());
                        searchBaseResultData.setId(id);
                        searchBaseResultData.setContent(WWAliUtil.getName(id));
                        searchBaseResultData.setRemarkName(remarkName);
                        data.add(searchBaseResultData);

                    }
                }
            }
        }
        return data;
    }

    // 查找消息
    public static List<AllSearchBaseResultData> getConversationData(String searchKeyWord, String type, String conversationId) {
        List<AllSearchBaseResultData> finalResultData = new ArrayList<AllSearchBaseResultData>();
        List<Object> allData = new ArrayList<Object>();
        // The prefixed user id selects which account's message store is queried; the last
        // logged-in user id is the fallback.
        String id = WXAliContext.getPrefixUserId();
        if (TextUtils.isEmpty(id)) {
            id = WWAliUtil.getLastUserId();
        }
        if (!TextUtils.isEmpty(id)) {
            // Keywords longer than 100 characters are rejected before the query is built, so the
            // result is an empty list rather than a query.
            if (TextUtils.isEmpty(searchKeyWord) || searchKeyWord.length() > 100) {
                return finalResultData;
            }
            // Matches content containing the keyword anywhere, mimeType "0" and deleted "0",
            // newest first; as with any SQL LIKE pattern, a '%' or '_' typed in the keyword acts
            // as a wildcard.
            Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(), Constract.Messages.CONTENT_URI, id, null, "content like ? and mimeType =? and deleted =?",
                    new String[]{"%" + searchKeyWord + "%", "0", "0"}, "time desc");
            // The cursor is closed in finally so it is released even if building a Message from a
            // row throws.
            try{
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Message msg = new Message(cursor);
                        allData.add(msg);
                    } while (cursor.moveToNext());
                }
            } finally{
                if(cursor != null)
                    cursor.close();
            }
            
            // An empty type selects the grouped mode used for the overall search list.
            if (TextUtils.isEmpty(type)) {
                // Keyed by conversation id; because the rows arrive newest first, each group's
                // message list is also ordered newest first.
                Map<String, SearchResultData> resultDataMap = new HashMap<String, SearchResultData>();
                for (Object data : allData) {
                    if (data instanceof Message) {
                        Message tmpMessage = (Message) data;
                        SearchResultData tmpResultData = resultDataMap.get(tmpMessage.getConversationId());
                        if (tmpResultData == null) {
                            tmpResultData = new SearchResultData("", null);
                            tmpResultData.setExtra(new MsgData(new ArrayList<Message>(), tmpMessage.getConversationId()));
                            resultDataMap.put(tmpMessage.getConversationId(), tmpResultData);
                        }
                        ((MsgData) tmpResultData.getExtra()).msgList.add(tmpMessage);
                    }
                }
                // HashMap values come out in no defined order, which is why the rows are sorted
                // once at the end.
                Iterator<SearchResultData> resultItr = resultDataMap.values().iterator();
                if (resultItr != null) {
                    while (resultItr.hasNext()) {
                        SearchResultData tmpResultData = resultItr.next();
                        MsgData msgData = (MsgData) tmpResultData.getExtra();
                        if (msgData != null) {
                            List<Message> msgList = msgData.msgList;
                            if (msgList != null && msgList.size() != 0) {
                                AllSearchBaseResultData data = new AllSearchBaseResultData();
                                data.setId(msgData.conversationId);
                                IContactManager contactManager = MultiAccountServiceManager.getInstance().getMainAccount().getContactManager();
                                String headUrl = "";
                                // Tribe rows take their name from the tribe service and use the
                                // "tribe" marker as head path; no tribe or no service leaves the
                                // name unset.
                                if (WWAliUtil.isTribeByConversationId(msgData.conversationId)) {
                                    IYWTribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
                                    if (tribeService != null) {
                                        YWTribe tribeModel = tribeService.getTribe(WWAliUtil.getTribeId(msgData.conversationId));
                                        if (tribeModel != null) {
                                            data.setName(tribeModel.getTribeName());
                                        }
                                    }
                                    data.setHeadPath("tribe");
                                } else {
                                    data.setName(msgData.conversationId);
                                    if (contactManager != null) {
                                        // Non-tribe rows use the contact's avatar path, falling
                                        // back to the "contact" marker when no avatar is
                                        // available.
                                        headUrl = contactManager.getContact(msgData.conversationId).getAvatarPath();
                                    }
                                    if (!TextUtils.isEmpty(headUrl)) {
                                        data.setHeadPath(headUrl);
                                    } else {
                                        data.setHeadPath("contact");
                                    }
                                }
                                // Links the row to its whole message group so the caller can list
                                // every hit in this conversation.
                                data.setConversationResultData(resultDataMap.get(msgData.conversationId));
                                // One hit shows its own text and time; several show a count
                                // instead, for example three hits at times 300, 200 and 100 give
                                // "3条相关信息" with time 100, since the last list entry is the oldest.
                                if (msgList.size() == 1) {
                                    data.setContent(msgList.get(0).getContent());
                                    data.setTime(msgList.get(0).getTime());
                                } else {
                                    data.setContent(msgList.size() + "条相关信息");
                                    data.setTime(msgList.get(msgList.size() - 1).getTime());
                                }
                                // The remark name is looked up by conversation id; it is only set
                                // when the contact exists and has a non-empty remark.
                                IContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
                                if (contactService != null) {
                                    UserModel userModel = contactService.getUserByUserId(msgList.get(0)
                                            .getConversationId());
                                    if ((userModel != null) && !TextUtils.isEmpty(userModel.getRemarkName())) {
                                        data.setRemarkName(userModel
                                                .getRemarkName());
                                    }
                                }
                                finalResultData.add(data);
                            }
                        }
                    }

                }
            } else {
                // The per-message mode needs a conversation to filter on, and an empty id returns
                // null rather than an empty list.
                if (TextUtils.isEmpty(conversationId)) {
                    return null;
                }
                // Each matching message gets its own SearchResultData holding a single-message
                // MsgData, so every hit becomes a separate row.
                List<SearchResultData> dataList = new ArrayList<SearchResultData>();
                for (Object data : allData) {
                    if (data instanceof Message) {
                        Message tmpMessage = (Message) data;
                        String tmpId = tmpMessage.getConversationId();
                        // Only messages whose conversation id equals the requested one are kept;
                        // rows from the query for other conversations are discarded here.
                        if (!TextUtils.isEmpty(tmpId) && tmpId.equals(conversationId)) {
                            SearchResultData tmpResultData = new SearchResultData("", null);
                            tmpResultData.setExtra(new MsgData(new ArrayList<Message>(), tmpMessage.getConversationId()));
                            dataList.add(tmpResultData);
                            ((MsgData) tmpResultData.getExtra()).msgList.add(tmpMessage);
                        }
                    }
                }
                if (dataList != null) {
                    Iterator<SearchResultData> dataItr = dataList.iterator();
                    while (dataItr.hasNext()) {
                        SearchResultData resultData = dataItr.next();
                        MsgData msgData = (MsgData) resultData.getExtra();
                        if (msgData != null) {
                            List<Message> msgList = msgData.msgList;
                            if (msgList != null && msgList.size() != 0) {
                                AllSearchBaseResultData data = new AllSearchBaseResultData();
                                data.setId(msgData.conversationId);
                                IContactManager contactManager = MultiAccountServiceManager.getInstance().getMainAccount().getContactManager();
                                String headUrl = "";
                                if (WWAliUtil.isTribeByConversationId(msgData.conversationId)) {
                                    IYWTribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
                                    if (tribeService != null) {
                                        YWTribe tribeModel = tribeService.getTribe(WWAliUtil.getTribeId(msgData.conversationId));
                                        if (tribeModel != null) {
                                            data.setName(tribeModel.getTribeName());
                                        }
                                    }
                                    data.setHeadPath("tribe");
                                } else {
                                    // The head path and name follow the same tribe and contact
                                    // rules as the grouped mode, so rows look the same in both
                                    // views.
                                    if (contactManager != null) {
                                        headUrl = contactManager.getContact(msgData.conversationId).getAvatarPath();
                                    }
                                    if (!TextUtils.isEmpty(headUrl)) {
                                        data.setHeadPath(headUrl);
                                    } else {
                                        data.setHeadPath("contact");
                                    }
                                    data.setName(msgData.conversationId);
                                }
                                data.setConversationResultData(resultData);
                                // Each list holds exactly one message, so the row shows that
                                // message's own content and time.
                                data.setContent(msgList.get(0).getContent());
                                data.setTime(msgList.get(0).getTime());
                                IContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
                                if (contactService != null) {
                                    UserModel userModel = contactService.getUserByUserId(msgList.get(0).getConversationId());
                                    if ((userModel != null) && !TextUtils.isEmpty(userModel.getRemarkName())) {
                                        data.setRemarkName(userModel
                                                .getRemarkName());
                                    }
                                }
                                finalResultData.add(data);
                            }
                        }
                    }
                }
            }
            // Orders rows by AllSearchBaseResultData's natural ordering; this sort is skipped on
            // the early returns above.
            Collections.sort(finalResultData);
        }
        return finalResultData;
    }

    /**
     * Carries one conversation's matching messages together with its id, stored as the extra of a
     * SearchResultData; getConversationData reads and fills the fields directly.
     */
    public static class MsgData {
        /**
         * Keeps the given list as is, so messages added to it afterwards are seen through
         * getMsgList.
         */
        public MsgData(List<Message> msgList, String conversationId) {
            super();
            this.msgList = msgList;
            this.conversationId = conversationId;
        }

        List<Message> msgList;
        String conversationId;

        public String getConversationId() {
            return conversationId;
        }

        public List<Message> getMsgList() {
            return msgList;
        }
    }

    // 查找群
    public static List<AllSearchBaseResultData> getTribeData(String searchKeyWord) {
        if (TextUtils.isEmpty(searchKeyWord)) {
            return null;
        }
        List<AllSearchBaseResultData> data = new ArrayList<AllSearchBaseResultData>();
        ITribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getTribeService();
        if (tribeService == null) {
            return null;
        } else {
            // Only the local tribe list is searched, so tribes not yet cached on the device cannot
            // match.
            List<TribeModel> tribeList = tribeService.getTribeListFromLocal();
            if (!CollectionUtil.isEmpty(tribeList)) {
                for (int i = 0; i < tribeList.size(); i++) {
                    // Null entries in the tribe list are skipped rather than ending the search.
                    if (tribeList.get(i) != null) {
                        String name = tribeList.get(i).getTribeName();
                        String id = tribeList.get(i).getID();
                        // Matches on tribe name first, then id, with the same case-sensitive
                        // substring rule as contacts.
                        if ((!TextUtils.isEmpty(name) && name.contains(searchKeyWord)) || (!TextUtils.isEmpty(id) && id.contains(searchKeyWord))) {
                            AllSearchBaseResultData searchBaseResultData = new AllSearchBaseResultData();
                            searchBaseResultData.setHeadPath(tribeList.get(i).getHeadPath());
                            searchBaseResultData.setId(id);
                            // The tribe name is stored as content for display, and the separate
                            // value from getName is stored as the row's name.
                            searchBaseResultData.setContent(name);
                            searchBaseResultData.setName(tribeList.get(i).getName());
                            data.add(searchBaseResultData);
                        }
                    }
                }
            }
            // Returns the list even when it is empty, so here an empty result means no match,
            // unlike the null returns above.
            return data;
        }
    }
}
