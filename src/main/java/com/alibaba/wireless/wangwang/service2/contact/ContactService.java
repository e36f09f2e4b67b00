/*
 * Keeps an in-memory cache of the logged-in user's contacts, split into friends and strangers
 * keyed by full user id, and posts ContactChangeEvent on the EventBus whenever views should
 * redraw. getContactFromCache rebuilds the cache from the IM SDK's local contact store. That
 * happens on refresh, after a remote sync, and from SDK listeners that are registered on login
 * success and removed on logout or forced disconnect. Profile requests answer fresh cached entries
 * at once and send stale or unknown ids in one remote load. One read-write lock guards both maps,
 * and the list getters hand out copies.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.service2.event.ConversationChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ContactService implements IContactService, ILoginCallback {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ContactService instance;

    /**
     * Both SDK listeners are created once and kept, so unregisterContactChangeListener can remove
     * the very instances that were added.
     */
    private IYWContactOperateNotifyListener mContactOperatelistener;
    private IYWContactCacheUpdateListener mCacheUpadteListtener;

    /**
     * Guards friendMap and strangerMap together. It is reentrant, which lets getContactFromCache
     * hold the write lock while clearItems and addItem take it again.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * 好友列表
     */
    private ArrayMap<String, UserModel> friendMap = new ArrayMap<String, UserModel>();
    /**
     * 陌生人列表
     */
    private ArrayMap<String, UserModel> strangerMap = new ArrayMap<String, UserModel>();

    private ContactService() {
    }

    /**
     * The first null check skips synchronization once the instance exists, and the second stops
     * two threads that both saw null from each creating one.
     */
    public static ContactService getInstance() {
        if (instance == null) {
            synchronized (ContactService.class) {
                if (instance == null) {
                    instance = new ContactService();
                }
            }
        }
        return instance;
    }

    /**
     * Posts a change event with no monitoring flag, for local edits and error paths.
     */
    private void notifyDataChanged() {
        EventBus.getDefault().post(new ContactChangeEvent());
    }

    /**
     * The flagged variant is used after a successful remote sync and when logged out. Both are the
     * end points of a refreshContactList run.
     */
    private void notifyDataChanged(boolean shouldMonitor) {
        EventBus.getDefault().post(new ContactChangeEvent(shouldMonitor));
    }


    /**
     * Copies the values under the read lock, so callers can iterate or keep the list while the
     * maps are later rebuilt.
     */
    @Override
    public List<UserModel> getAllFriendList() {
        lock.readLock().lock();
        try {
            return new ArrayList<UserModel>(friendMap.values());
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public List<UserModel> getStrangerList() {
        lock.readLock().lock();
        try {
            return new ArrayList<UserModel>(strangerMap.values());
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Answers fast with local data, then optionally reconciles with the server. An empty in-memory
     * friend map is first filled from the SDK cache, and an event is posted only if that produced
     * friends. A filled map is announced at once. With getFromRemote, a later sync reloads and
     * posts again. When not logged in, only a flagged event is posted.
     */
    @Override
    public void refreshContactList(boolean getFromRemote) {
        if (WXAliContext.isLogin()) {
            // This response-time timer is ended in getContactFromRemote's success callback.
            AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataResponseTime");
            if (friendMap == null || friendMap.size() == 0) {
                getContactFromCache();
                if (friendMap != null && friendMap.size() != 0) {
                    notifyDataChanged();//如果本地存在 user存在的话，就显示前提信息
                }

            } else {
                notifyDataChanged();
            }

            if (getFromRemote) {
                getContactFromRemote();
            }
        } else {
            notifyDataChanged(true);
        }
    }

    /**
     * Rebuilds both maps from the IM core's contact manager, strangers first and then friends.
     * Nothing changes if the IM core or its contact manager is null.
     */
    private void getContactFromCache() {
        if (TSYKit.getInstance().getIMCore() != null) {
            IContactManager contactManager =
                    TSYKit.getInstance().getIMCore().getWXContactManager();
            if (contactManager != null) {
                // The write lock is held across clear and refill so readers never see a partial list.
                lock.writeLock().lock();
                try {
                // Runs under the outer write lock, so the clear and the refill below look like one
                // step to readers.
                clearItems();
                List<Contact> stangerList = contactManager.getContacts(256);
                // addItem files each contact by its own type, not by which query returned it. A
                // contact in both results ends up in only one map.
                for (Contact contact : stangerList) {
                    UserModel item = new UserModel();
                    item.setProxy(contact);
                    addItem(item);
                }

                List<Contact> friendList = contactManager.getContacts(4096);
                for (IYWDBContact contact : friendList) {
                    UserModel item = new UserModel();
                    // The SDK hands back IYWDBContact, so each entry is cast to the Contact class
                    // that UserModel.setProxy takes.
                    item.setProxy((Contact) contact);
                    addItem(item);
                }
                } finally {
                    lock.writeLock().unlock();
                }
            }
        }
    }

    /**
     * Asks the SDK to sync contacts with the server, then rebuilds the local maps from the SDK
     * cache. The network result is never read directly. Nothing happens if the contact service is
     * null.
     */
    private void getContactFromRemote() {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            contactService.syncContacts(new WXCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    // Times the phases in order: the response timer started in refreshContactList
                    // ends, the merge timer wraps the cache reload, and a render timer is begun
                    // before the flagged event.
                    AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataResponseTime");
                    AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataMergeTime");
                    getContactFromCache();
                    AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataMergeTime");
                    AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onDataRenderTime");
                    notifyDataChanged(true);
                }

                @Override
                public void onError(int i, String s) {
                    super.onError(i, s);
                    // The alarm detail is the error code joined to the message text, for example
                    // code 6 with "timeout" gives "6timeout".
                    AppMonitor.Alarm.commitFail("WangWang", "Page_ContactList", "onError", i + s);
                    // The event is still posted on failure, so views redraw with whatever the
                    // cache already holds.
                    notifyDataChanged();
                }
            });
        }
    }

    @Override
    public UserModel getUserByUserId(String fullUserId) {
        // Looks in the friend map first, then the stranger map. It returns null if the id is in
        // neither.
        return getItem(fullUserId);
    }

    /**
     * Drops every id whose cached profile is younger than a day. If nothing is left it returns
     * early, and the listener is not called at all.
     */
    @Override
    public void getNeedRefreshUsersProfiles(List<String> lids, RangeDataChangeListener<UserModel> listener) {
        List<String> needRefreshLids = getNeedRefreshList(lids);
        if (needRefreshLids == null || needRefreshLids.size() == 0) {
            return;
        }

        getUsersProfiles(needRefreshLids, listener);
    }

    /**
     * Splits the ids into two groups. Known, fresh users are reported to the listener one by one
     * at once. Missing or stale users go into one loadContactInfo call. notifyList gathers both
     * kinds, so the final range callback covers every id that was answered.
     */
    @Override
    public void getUsersProfiles(final List<String> lids, final RangeDataChangeListener<UserModel> listener) {
        if (lids == null || lids.size() == 0) {
            return;
        }
        YWContactManager contactManager = TSYKit.getInstance().getYWContactManager();
        if (contactManager == null) {
            return;
        }
        AppMonitor.Stat.begin("WangWang", "Contact_Profile", "requestTime");

        final List<String> refreshList = new ArrayList<String>();
        final List<UserModel> notifyList = new ArrayList<UserModel>();

        for (String lid : lids) {
            UserModel item = getUserByUserId(lid);
            if (item == null || needRefreshItem(lid)) {
                refreshList.add(lid);
            } else {
                if (null != listener) {
                    listener.notifyItemChange(item);
                    // Cached users are only added to notifyList when a listener exists, since the
                    // list is used just for its callbacks.
                    notifyList.add(item);
                }
            }
        }

        // With nothing to fetch, the range callback fires with the cached users alone and no
        // network request is made.
        if (refreshList.size() == 0 && listener != null) {
            listener.notifyRangeChange(notifyList);
            return;
        }

        contactManager.loadContactInfo(refreshList, new WXCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                AppMonitor.Stat.end("WangWang", "Contact_Profile", "requestTime");
                // The first callback argument is taken to be the list of loaded contacts.
                List<Contact> lWangXinContacts = (List<Contact>) objects[0];
                if (lWangXinContacts != null && !lWangXinContacts.isEmpty()) {
                    boolean isFirstCharChanged = false;
                    for (Contact contact : lWangXinContacts) {
                        String lid = contact.getLid();

                        //获取原来的首字母，用于比对是否会有变化。
                        UserModel originContact = getItem(lid);
                        String oldFirstChar = null;
                        if (originContact != null) {
                            oldFirstChar = originContact.getFirstChar();
                        }

                        UserModel updateContact = updateUserModelProfile(getItem(lid), contact);

                        // A new user (old value null) or a changed initial sets the flag. For
                        // example, an old "A" with a new "B" triggers the event, while "A" with
                        // "A" does not.
                        if ((oldFirstChar == null) || (!oldFirstChar.equals(contact.getFirstChar()))) {
                            isFirstCharChanged = true;
                        }

                        // addItem also moves the user between the friend and stranger maps if the
                        // loaded type differs from the cached one.
                        addItem(updateContact);
                        notifyList.add(updateContact);

                        if (listener != null) {
                            listener.notifyItemChange(updateContact);
                        }
                    }
                    // One ContactChangeEvent per batch, posted only when the first-character check
                    // above found a new or changed value.
                    if (isFirstCharChanged) {
                        notifyDataChanged();
                    }
                }
                if (listener != null) {
                    listener.notifyRangeChange(notifyList);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Failure only raises an alarm. The listener gets neither item nor range
                // callbacks, even for the cached users it was already told about.
                super.onError(i, s);
                AppMonitor.Alarm.commitFail("WangWang", "Contact_Profile", "onError", i + s);
            }
        });
    }

    /**
     * Updates the cached UserModel in place so existing holders see the new profile. A fresh model
     * is created when none exists or the old one has no full user id. The head path is copied from
     * the contact's avatar path.
     */
    private UserModel updateUserModelProfile(UserModel originContact, Contact contact) {
        if (originContact == null
                || TextUtils.isEmpty(originContact.getFullUserId())) {
            originContact = new UserModel();
        }
        originContact.setProxy(contact);
        originContact.setHeadPath(contact.getAvatarPath());
        return originContact;
    }


    /**
     * Keeps only the ids for which needRefreshItem is true, in their original order.
     */
    private List<String> getNeedRefreshList(List<String> userIdList) {
        List<String> refreshList = new ArrayList<String>();
        for (String id : userIdList) {
            if (needRefreshItem(id)) {
                refreshList.add(id);
            }
        }

        return refreshList;
    }

    /**
     * Unknown users always need a refresh. For known users the whole days since the last profile
     * update are counted by integer division by 86,400,000 ms. Updated 23 hours ago gives 0, so no
     * refresh; 25 hours gives 1, so refresh. A timestamp in the future counts as 0 days.
     */
    private boolean needRefreshItem(String userId) {
        boolean isNeedRefresh = true;
        UserModel user = getItem(userId);
        // 刷新保险时间1天。
        int timeDifference = 0;
        if (user != null) {
            long nowTime = System.currentTimeMillis();
            long recodeTime = user.getLastUpdateProfile();

            timeDifference = (int) ((nowTime - recodeTime > 0)
                    ? (nowTime - recodeTime) / (1 * 24 * 60 * 60 * 1000) : 0);
            if (timeDifference < 1) {
                isNeedRefresh = false;
            }
        }

        return isNeedRefresh;
    }

    /**
     * Sends a friend request through the IM core contact manager. On success it tells contact and
     * conversation views to redraw before forwarding the result to cb. Nothing is sent when the
     * manager or the id is null, and cb is then never called.
     */
    @Override
    public void addContact(String longUserId, String msg, final IWxCallback cb,
                           WXType.WXAddContactType addType) {
        IContactManager contactManager = TSYKit.getInstance().getContactManager();
        if (contactManager != null && longUserId != null) {
            Contact contact = new Contact(longUserId);
            // The local maps are not updated here; a success only posts events.
            contactManager.addContact(contact, "", msg, new WXCallBack() {
                @Override
                public void onSuccess(Object... arg0) {
                    notifyDataChanged();
                    EventBus.getDefault().post(new ConversationChangeEvent());
                    cb.onSuccess(arg0);
                }

                @Override
                public void onError(int errCode, String description) {
                    super.onError(errCode, description);
                    cb.onError(errCode, description);
                }
            }, addType);

        }
    }

    /**
     * Passes the accept or deny answer straight to the SDK with the caller's callback. The local
     * cache is not touched here.
     */
    @Override
    public void ackAddContact(String userId, String appKey, boolean yes, String msgConfirm,
                              IWxCallback cb) {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            contactService.ackAddContact(userId, appKey, yes, msgConfirm, cb);
        }
    }

    /**
     * Deletes a friend on the server and, on success, removes the id from both local maps. The
     * local cache is left unchanged on failure.
     */
    @Override
    public void deleteContact(final String userId, final String appKey) {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            contactService.delContact(userId, appKey, new WXCallBack() {

                @Override
                public void onSuccess(Object... arg0) {
                    ToastUtil.showToast("删除好友成功");
                    // The removal key is the lid of the returned contact. If none is returned, it
                    // is built from appKey and userId.
                    Contact iywcontact = (Contact) arg0[0];
                    String lid;
                    if (iywcontact != null) {
                        lid = iywcontact.getLid();
                    } else {
                        lid = AccountInfoTools.getLongUserId(appKey, userId);
                    }
                    removeItem(lid);
                    notifyDataChanged();

                    EventBus.getDefault().post(new ConversationChangeEvent());
                }

                @Override
                public void onError(int errCode, String description) {
                    super.onError(errCode, description);
                    ToastUtil.showToast("删除好友失败");
                    AppMonitor.Alarm.commitFail("WangWang", "removeFriend", "onError", errCode + description);
                }
            });
        }
    }

    /**
     * Wraps each long id in a bare Contact and asks the SDK for cross-app online status. The
     * result goes only to the given callback, and the local maps are not changed.
     */
    @Override
    public void getUsersOnlineStatus(List<String> lids, IWxCallback mWXContactOnlineCallback) {
        IYWContactService contactManager = TSYKit.getInstance().getYWContactService();
        if (contactManager != null) {
            List<IYWContact> contactList = new ArrayList<IYWContact>();
            for (String lid : lids) {
                Contact contact = new Contact(lid);
                contactList.add(contact);
            }
            contactManager.syncCrossContactsOnlineStatus(contactList, mWXContactOnlineCallback);
        }


    }

    /**
     * Changes a contact's remark on the server. On success it refreshes conversation and contact
     * views and sends the friend refresh broadcast.
     */
    @Override
    public void chgContactRemark(String userId, String appKey, String remark) {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            contactService.chgContactRemark(userId, appKey, remark, new WXCallBack() {

                @Override
                public void onSuccess(Object... arg0) {
                    ToastUtil.showToast("修改备注成功");
                    EventBus.getDefault().post(new ConversationChangeEvent());
                    notifyDataChanged();
                    Intent intent = new Intent("android.alibaba.action.friend_refresh_broadcast");
                    // setPackage limits the broadcast to receivers inside this app's own package.
                    intent.setPackage(AppUtil.getPackageName());
                    AppUtil.getApplication().sendBroadcast(intent);
                }

                @Override
                public void onError(int errCode, String description) {
                    super.onError(errCode, description);
                    ToastUtil.showToast("修改备注失败");
                    AppMonitor.Alarm.commitFail("WangWang", "addFriend", "onError", errCode + description);
                }
            });
        }
    }

    /**
     * Checks only the friend map, so a user cached as a stranger returns false.
     */
    @Override
    public boolean isFriend(String key) {
        lock.readLock().lock();
        try {
            UserModel userModel = friendMap.get(key);
            if (userModel == null) {
                return false;
            } else {
                return true;
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private UserModel getItem(String uid) {
        lock.readLock().lock();

        try {
            UserModel userModel = friendMap.get(uid);
            if (userModel == null) {
                userModel = strangerMap.get(uid);
            }
            return userModel;
        } finally {
            lock.readLock().unlock();
        }
    }

    private void clearItems() {
        lock.writeLock().lock();
        try {
            friendMap.clear();
            strangerMap.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Type 1 means friend and any other type stranger. Removing the id from the opposite map first
     * keeps each full user id in at most one map. For example, a cached stranger who comes back
     * with type 1 is moved to the friend map.
     */
    private void addItem(UserModel userModel) {
        lock.writeLock().lock();
        try {
            if (userModel.getType() == 1) {
                //判断是曾经陌生人现在是好友，从陌生人列表中移除
                if (strangerMap.size() > 0) {
                    strangerMap.remove(userModel.getFullUserId());
                }

                //放入好友列表
                friendMap.put(userModel.getFullUserId(), userModel);

            } else {
                //判断这个人是曾经的好友现在变为陌生人。
                if (friendMap.size() > 0) {
                    friendMap.remove(userModel.getFullUserId());
                }

                //放入陌生人列表
                strangerMap.put(userModel.getFullUserId(), userModel);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Removes from both maps since the caller may not know which one holds the id.
     */
    private void removeItem(String id) {
        lock.writeLock().lock();

        try {
            friendMap.remove(id);
            strangerMap.remove(id);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * SDK contact listeners are attached only after login, when the contact service is available.
     */
    @Override
    public void onLoginSuccess(String identify, String userId) {
        registerContactListener();
    }

    @Override
    public void onVersionNotify(String version, String whatsNew) {

    }

    /**
     * Logout detaches the SDK listeners, empties the cache and posts an event so views show an
     * empty list.
     */
    @Override
    public void onLogout() {
        unregisterContactChangeListener();
        clearItems();
        notifyDataChanged();
    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onEServiceStatusUpdate(byte status) {

    }

    @Override
    public void onServerAddressNotify(String address) {

    }

    @Override
    public void onFail(int code) {

    }

    /**
     * A forced disconnect only detaches the listeners, and the cached contacts are kept in memory.
     */
    @Override
    public void onForceDisconnect(byte type, String identify, String reason) {
        unregisterContactChangeListener();
    }

    @Override
    public void onOtherPlatformLoginStateChange(int platform, int status, int oldStatus) {

    }

    /**
     * Creates each listener on its first call, then adds both to the SDK contact service. Delete,
     * accept and self-add events, plus any friend cache update, reload the maps from the SDK cache
     * and post a change. Deny and incoming add requests only show a toast. Nothing is registered
     * if the contact service is null.
     */
    @Override
    public void registerContactListener() {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            if (mContactOperatelistener == null) {
                mContactOperatelistener = new IYWContactOperateNotifyListener() {

                    @Override
                    public void onDeleteOKNotify(IYWContact arg0) {
                        getContactFromCache();
                        notifyDataChanged();
                    }

                    @Override
                    public void onAcceptVerifyRequest(IYWContact mSysMsgBodyContact) {
                        ToastUtil.showToast(mSysMsgBodyContact.getUserId() + "接受了你的好友请求");
                        getContactFromCache();
                        notifyDataChanged();
                    }

                    @Override
                    public void onDenyVerifyRequest(IYWContact contact) {
                        ToastUtil.showToast(contact.getUserId() + "拒绝了你的好友请求");
                    }

                    @Override
                    public void onVerifyAddRequest(IYWContact contact, String msg) {
                        ToastUtil.showToast(contact.getUserId() + "请求加你为好友");
                    }

                    @Override
                    public void onNotifyAddOK(IYWContact contact) {
                    }

                    @Override
                    public void onSyncAddOKNotify(IYWContact contact) {
                        ToastUtil.showToast("你添加了" + contact.getUserId());
                        getContactFromCache();
                        notifyDataChanged();
                    }
                };
            }


            if (mCacheUpadteListtener == null) {
                mCacheUpadteListtener = new IYWContactCacheUpdateListener() {
                    @Override
                    public void onFriendCacheUpdate(String currentUserid, String currentAppkey) {
                        // 缓存中的Contact有更新
                        getContactFromCache();
                        notifyDataChanged();
                    }
                };
            }
            contactService.addContactOperateNotifyListener(mContactOperatelistener);
            contactService.addContactCacheUpdateListener(mCacheUpadteListtener);
        }

    }

    /**
     * Removes the stored listener instances. The fields stay set, so the next login registers the
     * same objects again.
     */
    private void unregisterContactChangeListener() {
        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
        if (contactService != null) {
            if (mContactOperatelistener != null) {
                contactService.removeContactOperateNotifyListener(mContactOperatelistener);
            }
            if (mCacheUpadteListtener != null) {
                contactService.removeContactCacheUpdateListener(mCacheUpadteListtener);
            }
        }
    }
}
