/*
 * Passes each IYWContactService call, and loadContactInfo, straight to the account's
 * ContactManager with the same arguments and callback, so results, errors and listener handling
 * all come from ContactManager. The only state held is the account; the Context argument is not
 * stored.
 */
package com.alibaba.mobileim.contact;

import android.content.Context;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;

import java.util.List;

/**
 * The contact service of one account: hands each call to the account's ContactManager.
 */
public class YWContactManager implements IYWContactService {

    private final Account mAccount;

    public YWContactManager(Account account, Context context) {
        mAccount = account;
    }

    /**
     * The manager is looked up on every call rather than cached, so whatever the account returns
     * at that moment is used; the cast throws ClassCastException if it is not a ContactManager.
     */
    private ContactManager manager() {
        return (ContactManager) mAccount.getContactManager();
    }

    /**
     * Fetches the profiles of lids (long user ids); callback gets their contacts (List of
     * Contact).
     */
    public void loadContactInfo(List<String> lids, IWxCallback callback) {
        // loadContactInfo is not part of IYWContactService, so callers reach it only through a
        // YWContactManager reference.
        manager().syncContactsInfo(lids, callback);
    }

    @Override
    public IYWContact getWXIMContact(String appKey, String userId) {
        // Here appKey comes before userId, unlike the other methods, and that order is passed on
        // unchanged.
        return manager().getWXIMContact(appKey, userId);
    }

    @Override
    public void syncContacts(IWxCallback callback) {
        manager().syncContacts(callback);
    }

    @Override
    public void ackAddContact(String userId, String appKey, boolean yes, String msg, IWxCallback callback) {
        manager().ackAddContact(userId, appKey, yes, msg, callback);
    }

    @Override
    public void delContact(String userId, String appKey, IWxCallback callback) {
        manager().delContact(userId, appKey, callback);
    }

    @Override
    public void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback) {
        manager().chgContactRemark(userId, appKey, remark, callback);
    }

    @Override
    public void syncCrossContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback) {
        // The callback's Map is keyed by YWAppContactImpl, whose equals compares user id and app
        // key, so a new instance built from the same pair finds the entry.
        manager().syncCrossContactsOnlineStatus(contacts, callback);
    }

    @Override
    public void updateContactSystemMessage(YWSystemMessage msg) {
        manager().updateContactSystemMessage(msg);
    }

    @Override
    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        manager().addContactOperateNotifyListener(listener);
    }

    @Override
    public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        manager().removeContactOperateNotifyListener(listener);
    }

    @Override
    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        manager().addContactCacheUpdateListener(listener);
    }

    @Override
    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        manager().removeContactCacheUpdateListener(listener);
    }
}
