package com.alibaba.mobileim.channel.service;

import android.os.RemoteException;

import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;

/**
 * The channel's io as WXServiceProxy uses it: login, logout, requests and push listeners.
 * InetIOInterfaceImpl hands each call on to InetIO.
 */
public interface InetIOInterface {

    void login(IEgoAccount ctx, LoginParam param);

    void logout(IEgoAccount ctx, int appId);

    /**
     * Sends reqparam with cmdid; the answer comes to callback. timeout is in seconds.
     */
    void asyncCall(IEgoAccount ctx, int cmdid, byte[] reqparam, int timeout, int appId,
                   int msgCollectionType, int ackFlag, boolean needStub, IIChannelCallback callback);

    /**
     * The account's context, made on first use.
     */
    IEgoAccount getEgoAccount(String account) throws RemoteException;

    /**
     * Registers listener for the pushes of the accounts that logged in with appId.
     */
    void addWXSysListener(IWXSysListener listener, int appId, DataNetworkManager dataNetworkManager);

    /**
     * callback takes the tribe messages pushed to account (its long id) from now on.
     */
    void setTribeMsgCallback(String account, ITribeMessageCallback callback);
}
