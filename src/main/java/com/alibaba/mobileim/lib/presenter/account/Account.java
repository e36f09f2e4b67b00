package com.alibaba.mobileim.lib.presenter.account;

import android.content.Context;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.tribe.ITribeManager;
import com.alibaba.mobileim.tribe.TribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;

/**
 * One login of an IM core: the channel's context of the account (EgoAccount), its long id and
 * prefix, the versions of its contact and group lists, and the account's managers, each made on
 * first use.
 */
public class Account {

    private final YWAccount mYWAccount;
    private final EgoAccount mEgoAccount;
    private final String mPrefix;
    private final Context mContext;

    private volatile int mWwContactTimeStamp;
    private volatile int mWwGroupTimeStamp;

    private ContactManager mContactManager;
    private YWContactManager mYWContactManager;
    private ConversationManager mConversationManager;

    /**
     * @param ywAccount the core the account belongs to
     * @param prefix the 8-character prefix of the account's long id
     */
    public Account(YWAccount ywAccount, EgoAccount egoAccount, String prefix) {
        mYWAccount = ywAccount;
        mEgoAccount = egoAccount;
        mPrefix = prefix;
        mContext = IMChannel.getApplication();
    }

    public EgoAccount getWXContext() {
        return mEgoAccount;
    }

    /**
     * The long user id (prefix + user id).
     */
    public String getLid() {
        return mEgoAccount.getAccount();
    }

    public String getPrefix() {
        return mPrefix;
    }

    /**
     * Version of the contact list last merged from the server; 0 before the first.
     */
    public int getWwContactTimeStamp() {
        return mWwContactTimeStamp;
    }

    public void setWwContactTimeStamp(int timeStamp) {
        mWwContactTimeStamp = timeStamp;
    }

    /**
     * Version of the contact groups last merged from the server; 0 before the first.
     */
    public int getWwGroupTimeStamp() {
        return mWwGroupTimeStamp;
    }

    public void setWwGroupTimeStamp(int timeStamp) {
        mWwGroupTimeStamp = timeStamp;
    }

    public synchronized IContactManager getContactManager() {
        if (mContactManager == null) {
            mContactManager = new ContactManager(this, mContext);
        }
        return mContactManager;
    }

    /**
     * The contact service of the account (IYWContactService).
     */
    public synchronized YWContactManager getYWContactManager() {
        if (mYWContactManager == null) {
            mYWContactManager = new YWContactManager(this, mContext);
        }
        return mYWContactManager;
    }

    /**
     * The manager of the core's tribe service, which makes it when it takes the account, so that
     * both keep one tribe cache.
     */
    public ITribeManager getTribeManager() {
        return (ITribeManager) ((IXTribeManager) ((YWIMCore) mYWAccount).getTribeService()).getTribeMsgCallback();
    }

    public synchronized ConversationManager getConversationManager() {
        if (mConversationManager == null) {
            mConversationManager = new ConversationManager(this, mContext);
        }
        return mConversationManager;
    }

    /**
     * At login: fetches the account's contacts, their groups and its tribes into the database and
     * the caches. The contact listeners hear of the contacts, and the conversation list of the
     * names that contacts and tribes give its conversations.
     */
    public void syncAtLogin() {
        final ContactManager contacts = (ContactManager) getContactManager();
        contacts.syncContacts(new Loaded("contacts") {
            @Override
            public void onSuccess(Object... result) {
                contacts.onChange(1);
                super.onSuccess(result);
            }
        });
        ((TribeManager) getTribeManager()).syncTribes(new Loaded("tribes"));
    }

    private class Loaded implements IWxCallback {
        private final String mWhat;

        Loaded(String what) {
            mWhat = what;
        }

        @Override
        public void onSuccess(Object... result) {
            getConversationManager().onNamesLoaded();
        }

        @Override
        public void onError(int code, String info) {
            WxLog.w("Account", "login sync of " + mWhat + " failed, code:" + code + " " + info);
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
