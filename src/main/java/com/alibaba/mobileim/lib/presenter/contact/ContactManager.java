/*
 * Manages one account's contacts and contact groups. It reads them lazily from the account's
 * content-provider tables into a ContactsCache and a group list, and every public entry that reads
 * or merges them first calls ensureLoaded. Server requests go through send, and each answer
 * arrives as the response packer in result[0] on the channel's thread. Answers are checked for a
 * zero retcode, merged into memory, written back with DataBaseUtils.replaceValue and passed to the
 * caller's IWxCallback. syncContacts joins its two requests with a countdown, merges groups and
 * contacts, and may hold its callback until onSyncContactsComplete. Single-contact operations
 * share changeContact, which applies a ContactChange only after the server accepts.
 */
package com.alibaba.mobileim.lib.presenter.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WXServiceProxy;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspContact;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetOnlineStatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetProfile;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetOnlineStatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetProfile;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.OnlineStatus;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.callback.CONTACTS_STATE;
import com.alibaba.mobileim.lib.presenter.contact.callback.CompleteCallBack;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetContactsCallback;
import com.alibaba.mobileim.lib.presenter.contact.callback.GetGroupsCallback;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The contacts and contact groups of one account. They are read from the SDK's database on first
 * use, kept in memory (ContactsCache and the group list), and changed through the IM server; each
 * change the server accepts is written back to the database. Callbacks run on the channel's
 * thread, except those of syncContacts, which run on the main thread once the merged contacts are
 * written.
 */
public class ContactManager implements IContactManager {

    /**
     * Passed as the timeout argument of every asyncCall made by send.
     */
    private static final int TIMEOUT = 10;

    /**
     * Bits tested with a bitwise AND in getContacts. Passing both (256 | 4096 = 4352) returns the
     * friends followed by the strangers, and passing neither returns an empty list.
     */
    private static final int FLAG_STRANGERS = 256;
    private static final int FLAG_FRIENDS = 4096;

    /** Error code of a list request the server answered with a failing retcode. */
    private static final int ERROR_REFUSED = -1;

    private final Account mAccount;
    private final Context mContext;
    /**
     * Holds both friends and strangers, looked up by long user id. It is filled from the database
     * once and then changed in place by server answers.
     */
    private final ContactsCache mContactsCache = new ContactsCache();
    /**
     * A plain list. The loops in ensureLoaded, getGroupContacts and addGroup hold its own monitor
     * while touching it.
     */
    private final List<IGroup> mGroups = new ArrayList<IGroup>();
    /**
     * Handed out as-is by getOnlineCache, so what one caller stores there is seen by every other
     * caller.
     */
    private final Map<String, Long> mOnlineCache = new ConcurrentHashMap<String, Long>();
    /**
     * Copy-on-write lists, so a listener added or removed during a channel-thread notification
     * does not disturb the loop in progress, which iterates a snapshot.
     */
    private final List<IYWContactOperateNotifyListener> mOperateListeners = new CopyOnWriteArrayList<IYWContactOperateNotifyListener>();
    private final List<IYWContactCacheUpdateListener> mCacheListeners = new CopyOnWriteArrayList<IYWContactCacheUpdateListener>();
    /** Callbacks of syncContacts waiting for the merged contacts to be written. */
    private final List<IWxCallback> mPendingSyncs = new ArrayList<IWxCallback>();
    /**
     * Guarded by ensureLoaded's lock on this manager.
     */
    private boolean mLoaded;

    /**
     * No database access happens here; loading waits for the first call that needs the data.
     */
    public ContactManager(Account account, Context context) {
        mAccount = account;
        mContext = context;
    }

    /**
     * The account's contacts in memory (the live cache), read from the database on first use.
     */
    public ContactsCache getContactsCache() {
        ensureLoaded();
        return mContactsCache;
    }

    private String accountId() {
        // The account id is passed to every query and replace so that rows are scoped to this
        // account.
        return mAccount.getWXContext().getID();
    }

    /**
     * Reads the account's contacts and groups from the database, once.
     */
    private synchronized void ensureLoaded() {
        if (mLoaded) {
            return;
        }
        // The flag is set before querying, so a null cursor leaves memory empty and later calls do
        // not query again.
        mLoaded = true;
        // Projection, selection and sort are all null, so every column of every row of the account
        // is read.
        Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                ContactsConstract.WXContacts.CONTENT_URI, accountId(), null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Each row becomes a Contact built from the cursor; the cache's addItem
                    // decides where it is kept.
                    mContactsCache.addItem(new Contact(cursor));
                }
            } finally {
                // Closed in finally so a row that fails to convert does not leak the cursor.
                cursor.close();
            }
        }
        cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, ContactsConstract.Groups.CONTENT_URI,
                accountId(), null, null, null, null);
        if (cursor != null) {
            try {
                // The group list's own monitor is taken here, separate from the lock on this
                // manager that ensureLoaded holds, because other methods lock only mGroups.
                synchronized (mGroups) {
                    while (cursor.moveToNext()) {
                        mGroups.add(new Group(cursor));
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Writes the contact's whole row for this account.
     */
    private void save(Contact contact) {
        DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, accountId(),
                contact.getContentValues());
    }

    private void send(int cmdid, ItfPacker req, IWxCallback callback, ItfPacker rsp) {
        // The response packer given to ItfPackerCallback is what the callbacks in this class later
        // cast result[0] to, so req and rsp must be a matching pair.
        WXServiceProxy.getInstance().asyncCall(mAccount.getWXContext().asInterface(), cmdid, req.packData(), TIMEOUT,
                IMChannel.getAppId(), 0, 0, new ItfPackerCallback(callback, rsp));
    }

    // ---- the contact list ----

    @Override
    public List<Contact> getContacts(int flags) {
        ensureLoaded();
        List<Contact> contacts = new ArrayList<Contact>();
        // Example: flags 4096 returns only the values of the friends map. The result is a new
        // list, but its elements are the live cached contacts.
        if ((flags & FLAG_FRIENDS) != 0) {
            contacts.addAll(mContactsCache.getFriendsMaps().values());
        }
        if ((flags & FLAG_STRANGERS) != 0) {
            contacts.addAll(mContactsCache.getStrangers());
        }
        return contacts;
    }

    @Override
    public Contact getContact(String lid) {
        ensureLoaded();
        Contact contact = mContactsCache.getItem(lid);
        // The fallback contact is not added to the cache, so changes made to it are not kept.
        return contact != null ? contact : new Contact(lid);
    }

    /**
     * The kept contact of the user, null when the account doesn't know it.
     */
    public Contact getWXIMContact(String appKey, String userId) {
        ensureLoaded();
        // appKey and userId are joined into the long id the cache is keyed by.
        return mContactsCache.getItem(AccountInfoTools.getLongUserId(appKey, userId));
    }

    /**
     * Fetches the contact list and the groups from the server and merges them into the kept ones;
     * callback gets the friends (List of Contact).
     */
    public void syncContacts(IWxCallback callback) {
        // Loading first means the merge in finishSync works against the database contents rather
        // than an empty cache.
        ensureLoaded();
        // The sync object and both of its callbacks are wired before either request is sent,
        // because an answer may arrive on the channel thread right after send.
        ContactsSync sync = new ContactsSync(callback);
        sync.mContacts = new GetContactsCallback(sync, this);
        sync.mGroups = new GetGroupsCallback(sync);
        // Only the contacts request is wrapped in KeepError, so a group failure never changes the
        // error code reported to the caller.
        send(ImReqGetUnionContact.CMD_ID, new ImReqGetUnionContact(), new KeepError(sync, sync.mContacts),
                new ImRspGetUnionContact());
        send(ImReqGetWwGroup.CMD_ID, new ImReqGetWwGroup(), sync.mGroups, new ImRspGetWwGroup());
    }

    /**
     * Both requests of one syncContacts; finishes it when both have ended.
     */
    private class ContactsSync implements CompleteCallBack {
        final IWxCallback mCallback;
        GetContactsCallback mContacts;
        GetGroupsCallback mGroups;
        /**
         * Stays -1 when the contacts request was delivered but did not end in success, for example
         * when the server answered with a failing retcode.
         */
        int mErrorCode = ERROR_REFUSED;
        /**
         * One count per request sent by syncContacts.
         */
        private int mLeft = 2;

        ContactsSync(IWxCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onFinish() {
            synchronized (this) {
                // The decrement happens under the lock, so the request that ends second (2 to 1
                // returns, 1 to 0 continues) is the one that runs finishSync.
                if (--mLeft > 0) {
                    return;
                }
            }
            finishSync(this);
        }
    }

    /**
     * Passes a request's answer on to target, keeping the error code for sync.
     */
    private static class KeepError implements IWxCallback {
        private final ContactsSync mSync;
        private final IWxCallback mTarget;

        KeepError(ContactsSync sync, IWxCallback target) {
            mSync = sync;
            mTarget = target;
        }

        @Override
        public void onSuccess(Object... result) {
            mTarget.onSuccess(result);
        }

        @Override
        public void onError(int code, String info) {
            // Stored before the target is told, so if the target's handling of the error completes
            // the sync, finishSync already reads this code.
            mSync.mErrorCode = code;
            mTarget.onError(code, info);
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    private void finishSync(ContactsSync sync) {
        // Groups are merged whenever their request succeeded, even when the contacts request
        // failed.
        if (sync.mGroups.getState() == CONTACTS_STATE.STATE_SUCCESS) {
            sync.mGroups.dealWithGroupRsp(mGroups, mAccount);
        }
        // A contacts failure reports the kept error code and queues nothing.
        if (sync.mContacts.getState() != CONTACTS_STATE.STATE_SUCCESS) {
            sync.mCallback.onError(sync.mErrorCode, "get contacts failed");
            return;
        }
        // The check and the add share the lock with onSyncContactsComplete, so the pending list
        // cannot be drained between them and this callback is never stranded.
        synchronized (mPendingSyncs) {
            if (sync.mContacts.dealWithContactRsp(mContactsCache, this, mAccount) || !mPendingSyncs.isEmpty()) {
                // answered in onSyncContactsComplete, once the merged contacts (of this sync or of
                // one before, such as the login's) are written
                mPendingSyncs.add(sync.mCallback);
                return;
            }
        }
        // Answered at once only when no write is outstanding, with a fresh friends list.
        sync.mCallback.onSuccess(getContacts(FLAG_FRIENDS));
    }

    /**
     * The merged contacts are written (AsyncUpdateUserTask): answers the waiting syncContacts.
     */
    public void onSyncContactsComplete() {
        List<IWxCallback> callbacks;
        synchronized (mPendingSyncs) {
            // The callbacks are copied and cleared under the lock but called outside it. A sync
            // queued meanwhile waits for the next completion.
            callbacks = new ArrayList<IWxCallback>(mPendingSyncs);
            mPendingSyncs.clear();
        }
        // One list is built and the same instance goes to every waiting callback.
        List<Contact> friends = getContacts(FLAG_FRIENDS);
        for (IWxCallback callback : callbacks) {
            callback.onSuccess(friends);
        }
    }

    /**
     * The kept contacts have changed: tells the cache listeners.
     *
     * @param type what changed; 1 the friends
     */
    public void onChange(int type) {
        // type is not read; every listener gets the account's short id and app key, both derived
        // from the account's long id.
        String lid = mAccount.getLid();
        for (IYWContactCacheUpdateListener listener : mCacheListeners) {
            listener.onFriendCacheUpdate(AccountUtils.getShortUserID(lid), AccountInfoTools.getAppkeyFromUserId(lid));
        }
    }

    /**
     * Keeps nothing: nothing in the SDK asks which contacts the server marks as shopping guides.
     */
    public void addShoppingGuide(String lid) {
    }

    // ---- groups ----

    @Override
    public List<IGroup> getGroupContacts() {
        ensureLoaded();
        // The friends are read outside the mGroups lock.
        Collection<Contact> friends = mContactsCache.getFriendsMaps().values();
        synchronized (mGroups) {
            // Members are rebuilt on each call. Example: a friend with group id 5 goes only into
            // the group whose id is 5, and a friend whose id matches no group ends up in none.
            for (IGroup group : mGroups) {
                List<IWxContact> members = group.getContacts();
                members.clear();
                for (Contact friend : friends) {
                    if (friend.getGroupId() == group.getId()) {
                        members.add(friend);
                    }
                }
            }
            // The returned list is a copy, but the groups in it are the live kept objects.
            return new ArrayList<IGroup>(mGroups);
        }
    }

    @Override
    public void getGroupListFromServer(final IWxCallback callback) {
        ensureLoaded();
        // One-element arrays let the anonymous callbacks below write these values. The code stays
        // -1 if the answer arrives but the groups callback does not reach success.
        final int[] errorCode = { ERROR_REFUSED };
        final GetGroupsCallback[] groups = new GetGroupsCallback[1];
        // Assigned before send so the forwarding callback can find it whenever the answer comes.
        groups[0] = new GetGroupsCallback(new CompleteCallBack() {
            @Override
            public void onFinish() {
                if (groups[0].getState() == CONTACTS_STATE.STATE_SUCCESS) {
                    // Merged first, so getGroupContacts returns the server's groups with their
                    // members filled in.
                    groups[0].dealWithGroupRsp(mGroups, mAccount);
                    callback.onSuccess(getGroupContacts());
                } else {
                    callback.onError(errorCode[0], "get groups failed");
                }
            }
        });
        send(ImReqGetWwGroup.CMD_ID, new ImReqGetWwGroup(), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                groups[0].onSuccess(result);
            }

            @Override
            public void onError(int code, String info) {
                // Recorded before forwarding, so if forwarding finishes the groups callback,
                // onFinish already reads this code.
                errorCode[0] = code;
                groups[0].onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        }, new ImRspGetWwGroup());
    }

    @Override
    public void addGroup(int parentId, String groupName, final IWxCallback callback) {
        ensureLoaded();
        CntReqAddgroup req = new CntReqAddgroup();
        req.setParentId(parentId);
        req.setGroupName(groupName);
        send(CntReqAddgroup.CMD_ID, req, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                CntRspAddgroup rsp = (CntRspAddgroup) result[0];
                // A refused add passes the server's retcode to the caller and keeps nothing.
                if (rsp.getRetcode() != 0) {
                    callback.onError(rsp.getRetcode(), "add group refused");
                    return;
                }
                UserGroup userGroup = rsp.getGroup();
                // Built from the server's answer, so the id is the one the server assigned.
                Group group = new Group();
                group.setId(userGroup.getGroupId());
                group.setName(userGroup.getGroupName());
                group.setParentId(userGroup.getParentId());
                // The group is kept in memory and in the database before the caller hears of it.
                synchronized (mGroups) {
                    mGroups.add(group);
                }
                DataBaseUtils.replaceValue(mContext, ContactsConstract.Groups.CONTENT_URI, accountId(),
                        group.getContentValues());
                callback.onSuccess(group);
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        }, new CntRspAddgroup());
    }

    // ---- operations on one contact ----

    /**
     * What the account does with the contact the server answered with, before callback gets it.
     */
    private interface ContactChange {
        /**
         * Runs only after the server accepted, on the channel thread. Its return value is what the
         * callback's onSuccess receives.
         */
        Contact apply(ContactInfo info);
    }

    private void changeContact(int cmdid, CntReqContact req, final ContactChange change, final IWxCallback callback) {
        // Loading first lets contactOf find the kept contact rather than create a second one.
        ensureLoaded();
        send(cmdid, req, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                CntRspContact rsp = (CntRspContact) result[0];
                // With a non-zero retcode, apply never runs, so memory and database stay as they
                // were.
                if (rsp.getRetcode() != 0) {
                    callback.onError(rsp.getRetcode(), "contact operation refused");
                    return;
                }
                callback.onSuccess(change.apply(rsp.getContact()));
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        }, new CntRspContact());
    }

    /**
     * The kept contact of info's id with the server's nick (and its spell when the nick changed).
     */
    private Contact contactOf(ContactInfo info) {
        // If the kept nick is "amy" and the server sends "Amy", the contact is renamed and its
        // spell regenerated. An empty server nick leaves "amy" as it is.
        Contact contact = mContactsCache.getUserinfoOrNewOne(info.getContactId(), info.getNickName());
        if (!TextUtils.isEmpty(info.getNickName()) && !info.getNickName().equals(contact.getUserName())) {
            contact.setUserName(info.getNickName());
            contact.generateSpell();
        }
        // A contact never spelled, such as one just created with an unchanged nick, gets its spell
        // generated here.
        if (contact.getShortPinyins() == null) {
            contact.generateSpell();
        }
        return contact;
    }

    /**
     * @param nick not used: the server answers with the contact's nick
     * @param type only WXAddContactType.normal exists
     * @param callback onSuccess without a payload: added (a payload would be a status code that
     *                 asks for more, as AddFriendHelper reads it)
     */
    @Override
    public void addContact(Contact contact, String nick, String msg, final IWxCallback callback,
            WXType.WXAddContactType type) {
        CntReqContact req = new CntReqContact();
        req.setContactId(contact.getLid());
        // The caller's group id is sent, but the group id from the server's answer is the one
        // kept.
        req.setGroupId(contact.getGroupId());
        req.setText(msg);
        changeContact(CntReqContact.CMD_ADD, req, new ContactChange() {
            @Override
            public Contact apply(ContactInfo info) {
                Contact added = contactOf(info);
                added.setGroupId(info.getGroupId());
                // Type 1 moves the contact among the friends, as in the other operations that make
                // a friend. It is saved before listeners hear so that what they read matches the
                // database.
                mContactsCache.changeUserType(added, 1);
                save(added);
                for (IYWContactOperateNotifyListener listener : mOperateListeners) {
                    listener.onSyncAddOKNotify(added);
                }
                onChange(1);
                return added;
            }
        }, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The contact is dropped and onSuccess is called with no payload.
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Answers the request of the user to add the account; accepted, the user becomes a friend.
     * callback gets the user's contact.
     */
    public void ackAddContact(String userId, String appKey, final boolean accept, String msg, IWxCallback callback) {
        CntReqContact req = new CntReqContact();
        req.setContactId(AccountInfoTools.getLongUserId(appKey, userId));
        req.setAccept(accept);
        req.setText(msg);
        changeContact(CntReqContact.CMD_ACK_ADD, req, new ContactChange() {
            @Override
            public Contact apply(ContactInfo info) {
                Contact contact = contactOf(info);
                // On refusal nothing is moved or saved, but the callback still gets the contact.
                if (accept) {
                    contact.setGroupId(info.getGroupId());
                    mContactsCache.changeUserType(contact, 1);
                    save(contact);
                    onChange(1);
                }
                return contact;
            }
        }, callback);
    }

    /**
     * Deletes the user from the account's friends; it is kept as a stranger. callback gets its
     * contact.
     */
    public void delContact(String userId, String appKey, IWxCallback callback) {
        CntReqContact req = new CntReqContact();
        req.setContactId(AccountInfoTools.getLongUserId(appKey, userId));
        changeContact(CntReqContact.CMD_DELETE, req, new ContactChange() {
            @Override
            public Contact apply(ContactInfo info) {
                Contact contact = contactOf(info);
                // Type 0 keeps the user as a stranger, and the saved row records that.
                mContactsCache.changeUserType(contact, 0);
                save(contact);
                for (IYWContactOperateNotifyListener listener : mOperateListeners) {
                    listener.onDeleteOKNotify(contact);
                }
                onChange(1);
                return contact;
            }
        }, callback);
    }

    /**
     * Sets the remark the account shows for the user; callback gets its contact.
     */
    public void chgContactRemark(String userId, String appKey, final String remark, IWxCallback callback) {
        CntReqContact req = new CntReqContact();
        req.setContactId(AccountInfoTools.getLongUserId(appKey, userId));
        req.setText(remark);
        changeContact(CntReqContact.CMD_REMARK, req, new ContactChange() {
            @Override
            public Contact apply(ContactInfo info) {
                Contact contact = contactOf(info);
                // The remark comes from the caller's argument, not from the server's answer, and
                // the spell is regenerated after it changes.
                contact.setRemarkName(remark);
                contact.generateSpell();
                save(contact);
                onChange(1);
                return contact;
            }
        }, callback);
    }

    @Override
    public void changeContactInfo(String userId, String appKey, String nick, long groupId,
            WXType.WxContactOperate operate, IWxCallback callback) {
        CntReqContact req = new CntReqContact();
        req.setContactId(AccountInfoTools.getLongUserId(appKey, userId));
        // Whatever operate says, the request is a move to groupId; nick is not sent.
        req.setGroupId(groupId);
        changeContact(CntReqContact.CMD_MOVE, req, new ContactChange() {
            @Override
            public Contact apply(ContactInfo info) {
                Contact contact = contactOf(info);
                // The group id kept is the one from the server's answer.
                contact.setGroupId(info.getGroupId());
                save(contact);
                onChange(1);
                return contact;
            }
        }, callback);
    }

    /**
     * Writes msg (a contact system message whose state changed) back to the messages table.
     */
    public void updateContactSystemMessage(YWSystemMessage msg) {
        // Replaces the message's row in this account's messages table.
        DataBaseUtils.replaceValue(mContext, Constract.Messages.CONTENT_URI, accountId(), msg.getContentValues());
    }

    // ---- profiles and online status ----

    @Override
    public void syncContactsInfo(List<String> lids, final IWxCallback callback) {
        // Loading first lets contactOf update kept contacts in place.
        ensureLoaded();
        ImReqGetProfile req = new ImReqGetProfile();
        req.setUids(lids);
        send(ImReqGetProfile.CMD_ID, req, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                ImRspGetProfile rsp = (ImRspGetProfile) result[0];
                if (rsp.getRetcode() != 0) {
                    callback.onError(rsp.getRetcode(), "get profiles refused");
                    return;
                }
                List<Contact> contacts = new ArrayList<Contact>();
                for (ContactInfo info : rsp.getProfiles()) {
                    // the account is no contact of its own: kept, the bundle would list it as a stranger
                    if (!AccountUtils.equalAccount(info.getContactId(), mAccount.getLid())) {
                        contacts.add(contactOf(info));
                    }
                }
                // All profiles are written in one call; an empty answer gives a zero-length array.
                ContentValues[] values = new ContentValues[contacts.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = contacts.get(i).getContentValues();
                }
                DataBaseUtils.replaceValue(mContext, ContactsConstract.WXContacts.CONTENT_URI, accountId(), values);
                // The list excludes the account itself, so it can be shorter than lids.
                callback.onSuccess(contacts);
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        }, new ImRspGetProfile());
    }

    @Override
    public void getCasContact(final String lid, final IWxCallback callback) {
        syncContactsInfo(Collections.singletonList(lid), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                @SuppressWarnings("unchecked")
                List<Contact> contacts = (List<Contact>) result[0];
                // Example: asking for the account's own lid gives an empty list because of the
                // filter in syncContactsInfo, so the caller gets RETCODE_NOT_FOUND.
                if (contacts.isEmpty()) {
                    callback.onError(CntRspContact.RETCODE_NOT_FOUND, "no user " + lid);
                } else {
                    callback.onSuccess(contacts.get(0));
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Override
    public void syncContactsOnlineStatus(List<String> lids, IWxCallback callback) {
        Map<String, YWAppContactImpl> keys = new HashMap<String, YWAppContactImpl>();
        for (String lid : lids) {
            // Duplicate lids collapse into one map entry and are asked once.
            keys.put(lid, new YWAppContactImpl(AccountUtils.getShortUserID(lid), AccountInfoTools.getAppkeyFromUserId(lid)));
        }
        requestOnlineStatus(keys, callback);
    }

    /**
     * Fetches whether contacts are online; callback gets a Map of YWAppContactImpl (user id and
     * app key of each contact) to IOnlineContact.
     */
    public void syncCrossContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback) {
        Map<String, YWAppContactImpl> keys = new HashMap<String, YWAppContactImpl>();
        for (IYWContact contact : contacts) {
            // A Contact supplies its own long id; any other contact has one built from its app key
            // and user id.
            String lid = contact instanceof Contact ? ((Contact) contact).getLid()
                    : AccountInfoTools.getLongUserId(contact.getAppKey(), contact.getUserId());
            keys.put(lid, new YWAppContactImpl(contact.getUserId(), contact.getAppKey()));
        }
        requestOnlineStatus(keys, callback);
    }

    /**
     * @param keys the key in the answer of each long id asked
     */
    private void requestOnlineStatus(final Map<String, YWAppContactImpl> keys, final IWxCallback callback) {
        ImReqGetOnlineStatus req = new ImReqGetOnlineStatus();
        // The request asks for exactly the map's keys, so each status in the answer can be mapped
        // back to the caller's key.
        req.setUids(new ArrayList<String>(keys.keySet()));
        send(ImReqGetOnlineStatus.CMD_ID, req, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                ImRspGetOnlineStatus rsp = (ImRspGetOnlineStatus) result[0];
                if (rsp.getRetcode() != 0) {
                    callback.onError(rsp.getRetcode(), "get online status refused");
                    return;
                }
                Map<YWAppContactImpl, IOnlineContact> status = new HashMap<YWAppContactImpl, IOnlineContact>();
                for (OnlineStatus item : rsp.getStatusList()) {
                    // A status for an id that was not asked is left out of the result.
                    YWAppContactImpl key = keys.get(item.getContactId());
                    if (key != null) {
                        status.put(key, item);
                    }
                    // Kept contacts get the new status whether or not the id was asked.
                    Contact kept = mContactsCache.getItem(item.getContactId());
                    if (kept != null) {
                        kept.setOnlineStatus(item.getOnlineStatus());
                    }
                }
                callback.onSuccess(status);
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        }, new ImRspGetOnlineStatus());
    }

    @Override
    public Map<String, Long> getOnlineCache() {
        // The live map, not a copy.
        return mOnlineCache;
    }

    // ---- listeners ----

    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        // A list, so the same listener added twice is notified twice, and a single remove takes
        // out only its first entry.
        mOperateListeners.add(listener);
    }

    public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        mOperateListeners.remove(listener);
    }

    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        mCacheListeners.add(listener);
    }

    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        mCacheListeners.remove(listener);
    }
}
