package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;

import java.util.List;

/**
 * The account's contacts as the SDK's users see them: users are known by user id and app key.
 */
public interface IYWContactService {

    /**
     * The kept contact of the user, null when the account doesn't know it.
     */
    IYWContact getWXIMContact(String appKey, String userId);

    /**
     * Fetches the contact list and groups from the server into the SDK's database; callback gets
     * the friends.
     */
    void syncContacts(IWxCallback callback);

    /**
     * Answers the user's request to add the account (yes accepts it, msg is the answer).
     */
    void ackAddContact(String userId, String appKey, boolean yes, String msg, IWxCallback callback);

    /**
     * Deletes the user from the account's friends; callback gets the user's contact.
     */
    void delContact(String userId, String appKey, IWxCallback callback);

    /**
     * Sets the remark the account shows for the user; callback gets the user's contact.
     */
    void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback);

    /**
     * Fetches whether contacts are online; callback gets a Map of YWAppContactImpl to
     * IOnlineContact.
     */
    void syncCrossContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback);

    /**
     * Writes back a contact system message (e.g. a request to add the account) whose state changed.
     */
    void updateContactSystemMessage(YWSystemMessage msg);

    void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);
}
