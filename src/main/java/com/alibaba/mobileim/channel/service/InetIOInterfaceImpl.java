/*
 * Forwards InetIOInterface calls to the InetIO and InetPush singletons and keeps no state of its
 * own. Login and logout look up the WXContextDefault that WXContextManager holds for ctx's account
 * name, so InetIO works on that context rather than on the ctx object passed in. Push listeners
 * and tribe callbacks are registered on InetPush.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.util.WxLog;

/**
 * InetIOInterface in this process: each call goes to InetIO.getInstance() with the account's
 * WXContextDefault.
 */
public class InetIOInterfaceImpl implements InetIOInterface {

    private static final String TAG = "InetIOInterfaceImpl";

    @Override
    public void login(IEgoAccount ctx, LoginParam param) {
        InetIO.getInstance().login(WXContextManager.getInstance().getWXContext(ctx.getAccount()), param);
    }

    /**
     * Logs out this account only.
     */
    @Override
    public void logout(IEgoAccount ctx, int appId) {
        InetIO.getInstance().logout(WXContextManager.getInstance().getWXContext(ctx.getAccount()), appId, false);
    }

    /**
     * needStub is not used by InetIO. If the call cannot be made, callback gets ResponseFail with
     * code 0.
     */
    @Override
    public void asyncCall(IEgoAccount ctx, int cmdid, byte[] reqparam, int timeout, int appId,
                          int msgCollectionType, int ackFlag, boolean needStub, IIChannelCallback callback) {
        try {
            // Any exception thrown here, including one from the singleton lookup, becomes
            // ResponseFail with code 0 and the original request bytes, so a non-null caller
            // callback still gets an answer.
            InetIO.getInstance().asyncCall(ctx.getAccount(), cmdid, reqparam, timeout, appId, msgCollectionType, ackFlag, callback);
        } catch (Exception e) {
            WxLog.e(TAG, "asyncCall cmdid:" + cmdid, e);
            if (callback != null) {
                callback.ResponseFail(cmdid, 0, reqparam);
            }
        }
    }

    @Override
    public IEgoAccount getEgoAccount(String account) {
        return WXContextManager.getInstance().getWXContext(account);
    }

    @Override
    public void addWXSysListener(IWXSysListener listener, int appId, DataNetworkManager dataNetworkManager) {
        // Listeners are kept per appId; dataNetworkManager is not passed on.
        InetPush.getInstance().addWXSysListener(appId, listener);
    }

    @Override
    public void setTribeMsgCallback(String account, ITribeMessageCallback callback) {
        // A later call for the same account replaces the earlier callback.
        InetPush.getInstance().setTribeMsgCallback(account, callback);
    }
}
