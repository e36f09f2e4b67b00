package com.alibaba.mobileim;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.ampsdk.AmpSdkPluginCoreFactoryImpl;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.tribe.ITribeManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeManagerImpl;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;

/**
 * 一个IM账号的入口：登录服务，以及该账号的会话、联系人、群、漫游消息服务。
 * The account (Account) is made when the user is known, at construction with a user id or at the
 * first login otherwise, and made anew when a login names another user; the services are the
 * account's.
 */
public class YWIMCore implements YWAccount {

    private static final String TAG = "YWIMCore";

    private final YWLoginServiceImpl mLoginService = new YWLoginServiceImpl(this);
    private final UserContext mUserContext;

    private volatile String mPrefix;
    private volatile String mAppKey;

    private Account mWxAccount;
    private YWTribeManagerImpl mTribeService = new YWTribeManagerImpl();
    private YWCloudManager mCloudManager;
    private YWFileManager mFileManager;
    private IXAmpSdkBridge mAmpSdkBridge;
    private volatile boolean mPCWWOnline;

    /**
     * A core whose prefix comes from the app key (or the app id) at login.
     */
    public YWIMCore() {
        this(null);
    }

    public YWIMCore(String prefix) {
        mPrefix = prefix;
        mUserContext = new UserContext(this);
    }

    /**
     * A core of the account prefix + userId, whose services are there before it logs in.
     */
    public YWIMCore(String prefix, String userId) {
        this(prefix);
        // without a prefix (an app key not known yet) the account is made at login
        if (TextUtils.isEmpty(prefix)) {
            return;
        }
        try {
            prepareAccount(prefix, prefix + userId.toLowerCase());
        } catch (RemoteException e) {
            WxLog.e(TAG, "no channel context for " + prefix + userId, e);
        }
    }

    /**
     * The account of longUserId, made (with its channel context) unless it is the current one.
     */
    synchronized EgoAccount prepareAccount(String prefix, String longUserId) throws RemoteException {
        mPrefix = prefix;
        if (mWxAccount == null || !mWxAccount.getLid().equals(longUserId)) {
            EgoAccount ego = new EgoAccount(IMChannel.getIInetIO().getEgoAccount(longUserId));
            if (mWxAccount != null) {
                // a tribe service serves one account only
                mTribeService = new YWTribeManagerImpl();
            }
            mWxAccount = new Account(this, ego, prefix);
            // the conversation manager takes the account's pushes from its login on
            mWxAccount.getConversationManager();
            mCloudManager = new YWCloudManager(mWxAccount);
            mFileManager = new YWFileManager(mWxAccount);
            mAmpSdkBridge = null;
            mTribeService.setCurrentAccount(this);
            YWIMKit.registerActions(mUserContext);
        }
        return mWxAccount.getWXContext();
    }

    String getPrefix() {
        return mPrefix;
    }

    /**
     * The app key the core's account belongs to; the SDK's own app key when none was set.
     */
    String getAppKey() {
        return mAppKey != null ? mAppKey : YWChannel.getAppKey();
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public YWLoginState getLoginState() {
        return mLoginService.getLoginState();
    }

    public void logout(IWxCallback callback) {
        mLoginService.logout(callback);
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        mLoginService.addConnectionListener(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        mLoginService.removeConnectionListener(listener);
    }

    /**
     * The long id (prefix + user id) of the core's account, null before it is known.
     */
    public synchronized String getLongLoginUserId() {
        return mWxAccount != null ? mWxAccount.getLid() : null;
    }

    @Override
    public synchronized Account getWxAccount() {
        return mWxAccount;
    }

    public UserContext getUserContext() {
        return mUserContext;
    }

    /**
     * Null before the core has an account; the same holds for the other services but the tribe
     * service.
     */
    public synchronized IYWConversationService getConversationService() {
        return mWxAccount != null ? mWxAccount.getConversationManager() : null;
    }

    public synchronized IContactManager getWXContactManager() {
        return mWxAccount != null ? mWxAccount.getContactManager() : null;
    }

    public synchronized YWContactManager getContactManager() {
        return mWxAccount != null ? mWxAccount.getYWContactManager() : null;
    }

    public synchronized IYWContactService getContactService() {
        return mWxAccount != null ? mWxAccount.getYWContactManager() : null;
    }

    /**
     * The tribe service; listeners added to it before the core has an account are kept for it.
     */
    public synchronized IYWTribeService getTribeService() {
        return mTribeService;
    }

    public synchronized ITribeManager getWXTribeManager() {
        return mWxAccount != null ? mWxAccount.getTribeManager() : null;
    }

    public synchronized YWCloudManager getCloudManager() {
        return mCloudManager;
    }

    public synchronized YWFileManager getFileManager() {
        return mFileManager;
    }

    /**
     * The account's bridge to the AMP SDK (tribe relations), made on first use; null for an
     * account the AMP SDK does not serve.
     */
    public synchronized IXAmpSdkBridge getAmpSdkBridge() {
        if (mAmpSdkBridge == null && mWxAccount != null) {
            mAmpSdkBridge = new AmpSdkPluginCoreFactoryImpl().createAmpSdkBridge(mUserContext);
        }
        return mAmpSdkBridge;
    }

    /**
     * Whether the account is logged in on a PC client too, as the server last told this session
     * (ImNtfOtherPlatformLogin); false after logout.
     */
    public boolean isPCWWOnline() {
        return mPCWWOnline;
    }

    void setPCWWOnline(boolean online) {
        mPCWWOnline = online;
    }

    /**
     * Whether the account's messages are notified here while it is logged in on a PC: the
     * account's setting on the server (HttpChannel.sPCOnlineNotifyUrl), read at login and kept
     * after a successful HttpChannel.setNotifyMsgWhenPCOnline; true until it is read.
     */
    public synchronized boolean isNotifyMsgWhenPCWWOnline() {
        return mWxAccount == null || mWxAccount.getWXContext().isNotifyMsgWhenPCOnline();
    }
}
