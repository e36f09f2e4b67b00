package com.alibaba.mobileim.gingko.presenter.contact.cache;

import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The users the account knows, in memory, by long user id: friends (type 1) and strangers (the
 * other types). A contact is in one of the two maps, the one its type names.
 */
public class ContactsCache {

    private final Map<String, Contact> mFriends = new ConcurrentHashMap<String, Contact>();
    private final Map<String, Contact> mStrangers = new ConcurrentHashMap<String, Contact>();

    /**
     * Puts contact in the map its type names, in place of the one with its id.
     */
    public synchronized void addItem(Contact contact) {
        if (contact.getType() == 1) {
            mStrangers.remove(contact.getLid());
            mFriends.put(contact.getLid(), contact);
        } else {
            mFriends.remove(contact.getLid());
            mStrangers.put(contact.getLid(), contact);
        }
    }

    /**
     * The friend or stranger of the long id, null when unknown.
     */
    public Contact getItem(String lid) {
        if (lid == null) {
            return null;
        }
        Contact contact = mFriends.get(lid);
        return contact != null ? contact : mStrangers.get(lid);
    }

    /**
     * The known contact of lid, else a new stranger of that id and nick, kept from now on.
     */
    public synchronized Contact getUserinfoOrNewOne(String lid, String nick) {
        Contact contact = getItem(lid);
        if (contact == null) {
            contact = new Contact(lid);
            contact.setUserName(nick);
            addItem(contact);
        }
        return contact;
    }

    /**
     * Gives contact type and moves it to the map of that type.
     */
    public synchronized void changeUserType(Contact contact, int type) {
        contact.setType(type);
        addItem(contact);
    }

    /**
     * The friends by long id (the live map; it may be changed while it is iterated).
     */
    public Map<String, Contact> getFriendsMaps() {
        return mFriends;
    }

    public List<Contact> getStrangers() {
        return new ArrayList<Contact>(mStrangers.values());
    }

    /**
     * Empty: the server sends no message receive flags of contacts, so none is kept.
     */
    public Map<String, Integer> getMsgReceiveFlagCache() {
        return Collections.emptyMap();
    }

    /**
     * The number of friends.
     */
    public int size() {
        return mFriends.size();
    }
}
