/*
 * Base for cloud requests that are their own response handler. A subclass builds its request in
 * internalRequest and usually sends it with this object as the callback. The reply then arrives in
 * the subclass's onSuccess. Errors and progress always go straight through to mCallback.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

public abstract class CloudRequestCallback implements IWxCallback {
    protected static final String TAG = "CloudRequestCallback";
    protected IWxCallback mCallback;
    protected IEgoAccount mSyncEnv;
    protected EgoAccount mEgoAccount;
    protected int mAppId;

    /**
     * egoAccount must not be null, because asInterface is called on it right away; callback may be
     * null.
     */
    public CloudRequestCallback(EgoAccount egoAccount, int appId, IWxCallback callback) {
        this.mEgoAccount = egoAccount;
        mCallback = callback;
        mSyncEnv = mEgoAccount.asInterface();
        mAppId = appId;
    }

    public void request() {
    	internalRequest();
    }

    /**
     * The command id comes from getCommonCmd, so each subclass sends to its own fixed command.
     */
    protected void requestTcpChannel(String param) {
        WxLog.d("CloudRequestCallback", "param:" + param + " cmd:" + getCommonCmd());
        CloudTcpChannelSocket.request(mEgoAccount, this, getCommonCmd(), param);
    }

    protected abstract void internalRequest();

    protected abstract int getCommonCmd();

    @Override
    public void onError(int errCode, String info) {
        WxLog.d("CloudRequestCallback", "onError: " + errCode + " info:" + info);
        if (mCallback != null) {
            mCallback.onError(errCode, info);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mCallback != null) {
            mCallback.onProgress(progress);
        }
    }

    /**
     * Converts the account id to a Taobao id and then encodes it with Base64Util, giving the
     * encoded form that outgoing request parameters use for the actor.
     */
    protected String getActor() {
        String fromId = mEgoAccount.getID();
        return Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(fromId));
    }
}
