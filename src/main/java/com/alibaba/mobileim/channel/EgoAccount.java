package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.service.IEgoAccount;

/**
 * The logged-in account as the SDK above the channel sees it: a wrapper of the channel's
 * IEgoAccount, plus the LoginParam the account logged in with.
 */
public class EgoAccount {

    private final IEgoAccount mEgoAccount;

    private LoginParam mLoginParam;

    private volatile boolean mNotifyMsgWhenPCOnline = true;

    public EgoAccount(IEgoAccount egoAccount) {
        mEgoAccount = egoAccount;
    }

    public IEgoAccount asInterface() {
        return mEgoAccount;
    }

    /**
     * The long account id the SDK keeps, e.g. "cnhhupan" + nick.
     */
    public String getAccount() {
        return mEgoAccount.getAccount();
    }

    /**
     * The own long user id, the same as getAccount.
     */
    public String getID() {
        return mEgoAccount.getAccount();
    }

    /**
     * The user id the server gave at login; null before the first login succeeds.
     */
    public String getEgoId() {
        return mEgoAccount.getId();
    }

    /**
     * The server's clock in milliseconds, as the channel estimates it.
     */
    public long getServerTime() {
        return mEgoAccount.getServerTime();
    }

    /**
     * Null until setLoginParam.
     */
    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    public void setLoginParam(LoginParam loginParam) {
        mLoginParam = loginParam;
    }

    /**
     * The account's setting on the server whether messages notify here while the PC client is
     * online (HttpChannel keeps it); true until it is read.
     */
    public boolean isNotifyMsgWhenPCOnline() {
        return mNotifyMsgWhenPCOnline;
    }

    public void setNotifyMsgWhenPCOnline(boolean notify) {
        mNotifyMsgWhenPCOnline = notify;
    }
}
