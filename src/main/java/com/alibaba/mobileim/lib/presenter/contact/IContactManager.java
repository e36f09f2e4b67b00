package com.alibaba.mobileim.lib.presenter.contact;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.List;
import java.util.Map;

/**
 * The account's contacts and contact groups: kept in the SDK's database and in memory, changed
 * through the IM server. Users are known by their long user ids.
 */
public interface IContactManager {

    /**
     * The contacts of the kinds flags names: 4096 friends, 256 strangers (or both).
     */
    List<Contact> getContacts(int flags);

    /**
     * The known contact of lid, else a contact of that id only (not kept).
     */
    Contact getContact(String lid);

    /**
     * The groups kept for the account, each with its friends.
     */
    List<IGroup> getGroupContacts();

    /**
     * Fetches the groups from the server; callback gets the groups (List of IGroup).
     */
    void getGroupListFromServer(IWxCallback callback);

    /**
     * Adds a group; callback gets the new Group.
     */
    void addGroup(int parentId, String groupName, IWxCallback callback);

    /**
     * Asks the server to add contact to the account's friends, with msg for it; callback gets the
     * contact, now a friend.
     *
     * @param nick the contact's nick when known, else empty
     */
    void addContact(Contact contact, String nick, String msg, IWxCallback callback, WXType.WXAddContactType type);

    /**
     * Changes a friend as operate says (move_contact: into group groupId); callback gets the
     * contact.
     */
    void changeContactInfo(String userId, String appKey, String nick, long groupId, WXType.WxContactOperate operate,
            IWxCallback callback);

    /**
     * Fetches the profiles of lids; callback gets the contacts (List of Contact).
     */
    void syncContactsInfo(List<String> lids, IWxCallback callback);

    /**
     * Fetches the profile of a topic account (lid); callback gets its contact.
     */
    void getCasContact(String lid, IWxCallback callback);

    /**
     * Fetches whether lids are online; callback gets a Map of YWAppContactImpl to IOnlineContact.
     */
    void syncContactsOnlineStatus(List<String> lids, IWxCallback callback);

    /**
     * When the online status of each long id was last fetched (milliseconds); callers keep it.
     */
    Map<String, Long> getOnlineCache();
}
