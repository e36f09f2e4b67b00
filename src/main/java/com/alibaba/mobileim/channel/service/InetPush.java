package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.itf.mimsc.ImNtfForcedisconnect;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfOtherPlatformLogin;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receives what the server pushes (InetIO.doAction hands it on), unpacks it and tells the
 * IWXSysListeners registered for the account's app id.
 */
public class InetPush {

    private static final String TAG = "InetPush";

    private static InetPush sInstance = new InetPush();

    private Map<Integer, Set<IWXSysListener>> mListeners = new ConcurrentHashMap<Integer, Set<IWXSysListener>>();

    /**
     * The account that logged in last.
     */
    private volatile WXContextDefault mWxContext;

    private InetPush() {
    }

    public static InetPush getInstance() {
        return sInstance;
    }

    void setWXConetxt(WXContextDefault ctx) {
        mWxContext = ctx;
    }

    /**
     * The account that logged in last, null before any login.
     */
    public WXContextDefault getWxContext() {
        return mWxContext;
    }

    synchronized void addWXSysListener(int appId, IWXSysListener listener) {
        Set<IWXSysListener> listeners = mListeners.get(appId);
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<IWXSysListener>();
            mListeners.put(appId, listeners);
        }
        listeners.add(listener);
    }

    /**
     * A push for ctx. An ImNtfImmessage becomes messages (MsgConverter) whose ids start at uuid;
     * an ImNtfOtherPlatformLogin goes to otherPlatformLogin; other cmdids are only logged.
     * fromInet is true for pushes from the connection.
     */
    void doAction(WXContextDefault ctx, int msgCollectionType, int cmdid, byte[] data, long uuid, boolean fromInet) {
        if (cmdid == ImNtfOtherPlatformLogin.CMD_ID) {
            otherPlatformLogin(ctx, data);
            return;
        }
        if (cmdid != ImNtfImmessage.CMD_ID) {
            WxLog.w(TAG, "doAction, unknown cmdid:" + cmdid);
            return;
        }
        ImNtfImmessage ntf = new ImNtfImmessage();
        if (ntf.unpackData(data) != 0) {
            WxLog.e(TAG, "doAction, unpack ImNtfImmessage failed");
            return;
        }
        List<MessageItem> msgs = MsgConverter.getMessageFromMsgItemList(ctx, uuid,
                ntf.getSendTimeMillis() / 1000, ntf.getSendId(), ntf.getSendNick(),
                ntf.getMsgItemList(), false, ntf);
        if (msgs.isEmpty()) {
            WxLog.d(TAG, "doAction, no message in push from " + ntf.getSendId());
            return;
        }
        Set<IWXSysListener> listeners = mListeners.get(ctx.mAppId);
        if (listeners == null) {
            WxLog.w(TAG, "doAction, no listener for appId:" + ctx.mAppId);
            return;
        }
        for (IWXSysListener listener : listeners) {
            listener.onPushMessage(ctx.getAccount(), msgs);
        }
    }

    /**
     * The server closed ctx's connection; data is an ImNtfForcedisconnect.
     */
    void forceDisconnect(WXContextDefault ctx, byte[] data) {
        ImNtfForcedisconnect ntf = new ImNtfForcedisconnect();
        if (ntf.unpackData(data) != 0) {
            WxLog.e(TAG, "forceDisconnect, unpack failed");
            return;
        }
        WxLog.i(TAG, "forceDisconnect, type:" + ntf.getType() + " remark:" + ntf.getRemark());
        Set<IWXSysListener> listeners = mListeners.get(ctx.mAppId);
        if (listeners == null) {
            WxLog.w(TAG, "forceDisconnect, no listener for appId:" + ctx.mAppId);
            return;
        }
        for (IWXSysListener listener : listeners) {
            listener.onForceDisconnect(ctx.getAccount(), ntf.getType(), ntf.getRemark());
        }
    }

    private void otherPlatformLogin(WXContextDefault ctx, byte[] data) {
        ImNtfOtherPlatformLogin ntf = new ImNtfOtherPlatformLogin();
        if (ntf.unpackData(data) != 0) {
            WxLog.e(TAG, "otherPlatformLogin, unpack failed");
            return;
        }
        Set<IWXSysListener> listeners = mListeners.get(ctx.mAppId);
        if (listeners == null) {
            WxLog.w(TAG, "otherPlatformLogin, no listener for appId:" + ctx.mAppId);
            return;
        }
        for (IWXSysListener listener : listeners) {
            listener.onOtherPlatformLoginStateChange(ctx.getAccount(), ntf.getPlatform(), ntf.getStatus());
        }
    }
}
