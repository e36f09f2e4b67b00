package com.alibaba.mobileim;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.OnlineStatus;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginCode;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Logs an IM core's account in and out through the channel (InetIO), keeps its login state, and
 * tells the login callbacks and the core's connection listeners. Each login has the account
 * fetch its contacts and tribes. The channel calls back on its own thread.
 */
public class YWLoginServiceImpl implements IYWLoginService, IChannelListener, IWXSysListener {

    private static final String TAG = "YWLoginServiceImpl";

    private final YWIMCore mIMCore;
    private final Set<IYWConnectionListener> mConnectionListeners = new CopyOnWriteArraySet<IYWConnectionListener>();

    private volatile YWLoginState mLoginState = YWLoginState.idle;
    /** The account of the last login, null before it. */
    private EgoAccount mEgoAccount;
    private IWxCallback mLoginCallback;
    private IWxCallback mLogoutCallback;
    /** From a successful login until logout: the channel logs in again by itself meanwhile. */
    private boolean mLoggedIn;
    private boolean mSysListenerAdded;

    YWLoginServiceImpl(YWIMCore imCore) {
        mIMCore = imCore;
    }

    @Override
    public void login(YWLoginParam loginParam, IWxCallback callback) {
        login(loginParam, mIMCore.getAppKey(), callback);
    }

    @Override
    public void login(String userId, String password, YWPwdType pwdType, long appKey, IWxCallback callback) {
        YWLoginParam param = YWLoginParam.createLoginParam(userId, password);
        param.setPwdType(pwdType);
        login(param, String.valueOf(appKey), callback);
    }

    @Override
    public void login(String userId, String password, long appKey, IWxCallback callback) {
        login(userId, password, YWPwdType.pwd, appKey, callback);
    }

    /**
     * The account's long id is the core's prefix (or the one of appKey, or of the app id without
     * an app key) and the lower-cased user id.
     */
    private void login(YWLoginParam param, String appKey, IWxCallback callback) {
        WXPwdType pwdType = toChannelPwdType(param.getPwdType());
        if (pwdType == null) {
            WxLog.e(TAG, "login: the channel has no password type " + param.getPwdType());
            notifyLoginError(callback, YWLoginCode.LOGON_FAIL_UNKNOWN);
            return;
        }
        String prefix = mIMCore.getPrefix();
        if (TextUtils.isEmpty(prefix)) {
            prefix = TextUtils.isEmpty(appKey) ? AccountUtils.getPrefixFromAppid(YWChannel.getAppId())
                    : AccountInfoTools.getPrefix(appKey);
        }
        if (TextUtils.isEmpty(prefix)) {
            WxLog.e(TAG, "login: no prefix for appKey " + appKey);
            notifyLoginError(callback, YWLoginCode.LOGIN_FAIL_GET_PREFIX_FAILED);
            return;
        }
        String longUserId = prefix + param.getUserId().toLowerCase();
        EgoAccount ego;
        try {
            ego = mIMCore.prepareAccount(prefix, longUserId);
        } catch (RemoteException e) {
            WxLog.e(TAG, "login: no channel context for " + longUserId, e);
            notifyLoginError(callback, YWLoginCode.LOGON_FAIL_EXCEPTION);
            return;
        }

        LoginParam loginParam = new LoginParam();
        loginParam.setAppId(IMChannel.getAppId());
        loginParam.setPwdType(pwdType);
        switch (pwdType) {
            case token:
            case trust_token:
            case QianNiuBToken:
            case openimToken:
                loginParam.setToken(param.getPassword());
                break;
            case ssoToken:
                loginParam.setSsoParam(param.getPassword());
                break;
            default:
                loginParam.setPassword(param.getPassword());
                break;
        }
        loginParam.setAllotType((byte) param.getServerType());
        loginParam.setListener(this);
        ego.setLoginParam(loginParam);

        boolean addSysListener;
        synchronized (this) {
            mEgoAccount = ego;
            mLoginCallback = callback;
            mLoggedIn = false;
            mLoginState = YWLoginState.logining;
            addSysListener = !mSysListenerAdded;
            mSysListenerAdded = true;
        }
        if (addSysListener) {
            IMChannel.getIInetIO().addWXSysListener(this, IMChannel.getAppId(), null);
        }
        WxLog.i(TAG, "login " + longUserId + " pwdType:" + pwdType);
        IMChannel.getIInetIO().login(ego.asInterface(), loginParam);
    }

    /**
     * Logs the account out; callback (may be null) gets onSuccess once the channel has logged it
     * out, at once when it is not logged in.
     */
    @Override
    public void logout(IWxCallback callback) {
        EgoAccount ego;
        synchronized (this) {
            ego = mEgoAccount;
            if (ego == null || mLoginState == YWLoginState.idle) {
                ego = null;
            } else {
                mLogoutCallback = callback;
            }
        }
        if (ego == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        WxLog.i(TAG, "logout " + ego.getAccount());
        IMChannel.getIInetIO().logout(ego.asInterface(), IMChannel.getAppId());
    }

    YWLoginState getLoginState() {
        return mLoginState;
    }

    void addConnectionListener(IYWConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    void removeConnectionListener(IYWConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    @Override
    public void loginSuccess(String lAccount, String uid, String[] loginsrvs, String param3, String param4,
                             String param5, String nickName, String param7, long successTime) {
        IWxCallback callback;
        synchronized (this) {
            callback = mLoginCallback;
            mLoginCallback = null;
            mLoggedIn = true;
            mLoginState = YWLoginState.success;
        }
        WxLog.i(TAG, "loginSuccess " + lAccount);
        // a new login is online until the user picks another state
        ((WXContextDefault) mIMCore.getWxAccount().getWXContext().asInterface())
                .setOnlineState(WXType.WXOnlineState.online.getValue());
        YWAPI.addLoginAccount(lAccount);
        YWAPI.mCurrentUser = lAccount;
        HttpChannel.getInstance().readNotifyMsgWhenPCOnline(mIMCore.getWxAccount().getWXContext());
        if (callback != null) {
            callback.onSuccess();
        }
        // after the callback, which registers the bundle's contact listeners
        mIMCore.getWxAccount().syncAtLogin();
    }

    /**
     * A failed login goes to its callback; a failure after the account was logged in (the channel
     * could not log in again) is a disconnect for the connection listeners.
     */
    @Override
    public void loginFail(String lAccount, int code, String errstr, String newestVer, String newverUrl) {
        IWxCallback callback;
        boolean disconnected;
        synchronized (this) {
            callback = mLoginCallback;
            mLoginCallback = null;
            disconnected = mLoggedIn;
            mLoginState = disconnected ? YWLoginState.disconnect : YWLoginState.fail;
        }
        WxLog.i(TAG, "loginFail " + lAccount + " code:" + code);
        String info = TextUtils.isEmpty(errstr) ? YWLoginCode.getErrorDescription(code) : errstr;
        if (callback != null) {
            callback.onError(code, info);
        }
        if (disconnected) {
            for (IYWConnectionListener listener : mConnectionListeners) {
                listener.onDisconnect(code, info);
            }
        }
    }

    @Override
    public void reConLoginSuccess() {
        mLoginState = YWLoginState.success;
        for (IYWConnectionListener listener : mConnectionListeners) {
            listener.onReConnected();
        }
    }

    /**
     * The channel logs in: the first login, or again after the connection was lost.
     */
    @Override
    public void doLoggingIn() {
        boolean reconnecting;
        synchronized (this) {
            reconnecting = mLoggedIn;
            mLoginState = YWLoginState.logining;
        }
        if (reconnecting) {
            for (IYWConnectionListener listener : mConnectionListeners) {
                listener.onReConnecting();
            }
        }
    }

    @Override
    public void logout() {
        IWxCallback callback;
        String account;
        synchronized (this) {
            callback = mLogoutCallback;
            mLogoutCallback = null;
            mLoggedIn = false;
            mLoginState = YWLoginState.idle;
            account = mEgoAccount.getAccount();
        }
        // what the server told of the other platforms held for this session
        mIMCore.setPCWWOnline(false);
        WxLog.i(TAG, "logout " + account);
        YWAPI.removeLoginAccount(account);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onUpdateData(String lAccount, String userId, String key, String value) {
        WxLog.d(TAG, "onUpdateData " + lAccount + " key:" + key);
    }

    /**
     * Chat messages are the conversation manager's.
     */
    @Override
    public void onPushMessage(String account, List<MessageItem> msgs) {
    }

    /**
     * The server closed this account's connection (e.g. logged in elsewhere).
     */
    @Override
    public void onForceDisconnect(String account, byte type, String remark) {
        synchronized (this) {
            if (mEgoAccount == null || !AccountUtils.equalAccount(account, mEgoAccount.getAccount())) {
                return;
            }
            mLoginState = YWLoginState.disconnect;
        }
        WxLog.i(TAG, "onForceDisconnect " + account + " type:" + type);
        for (IYWConnectionListener listener : mConnectionListeners) {
            listener.onDisconnect(YWLoginCode.LOGON_FAIL_KICKOFF, remark);
        }
    }

    /**
     * The server tells this account's login state on another platform: the core keeps the PC
     * client's, then the account's IYWMiscMsgListeners hear it.
     */
    @Override
    public void onOtherPlatformLoginStateChange(String account, int platform, int status) {
        synchronized (this) {
            if (mEgoAccount == null || !AccountUtils.equalAccount(account, mEgoAccount.getAccount())) {
                return;
            }
        }
        WxLog.i(TAG, "onOtherPlatformLoginStateChange " + account + " platform:" + platform + " status:" + status);
        if (platform == WXConstant.DevType.CLIENT_DEVICE_TYPE_PC) {
            mIMCore.setPCWWOnline(status == OnlineStatus.ONLINE);
        }
        mIMCore.getWxAccount().getConversationManager().onOtherPlatformLoginStateChange(platform, status, 0);
    }

    /**
     * The channel's type of the same value, or null when the channel has none. The host's member
     * token (havana_token, the bundle's login) has no type of its own on the channel: it goes as a
     * token.
     */
    private static WXPwdType toChannelPwdType(YWPwdType pwdType) {
        if (pwdType == YWPwdType.havana_token) {
            return WXPwdType.token;
        }
        for (WXPwdType type : WXPwdType.values()) {
            if (type.getValue() == pwdType.getValue()) {
                return type;
            }
        }
        return null;
    }

    private void notifyLoginError(IWxCallback callback, int code) {
        mLoginState = YWLoginState.fail;
        if (callback != null) {
            callback.onError(code, YWLoginCode.getErrorDescription(code));
        }
    }
}
