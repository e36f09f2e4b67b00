/*
 * Asks the cloud service for one-to-one chat history with the peer in mUserId and turns the reply
 * into message objects. The two sync hooks share syncMessagesImpl, which builds a
 * CloudBinaryLogRequest from the inherited count, time range and next key and sends it over the
 * TCP channel. The fast variant only adds an op type of 1. Replies are parsed by convertMessages
 * with both the own account ID and the peer ID, and getCommonCmd picks the channel command from
 * the global app ID.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.itf.CloudBinaryLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONObject;

public class SyncP2PMessageCallback extends SyncMessageCallback {
    private String mUserId;

    public SyncP2PMessageCallback(EgoAccount account, int appId, IWxCallback callback, String userId, long startTime,
                                  long endTime, int count, String nextKey, boolean isAll) {
        super(account, appId, callback, startTime, endTime, count, nextKey, isAll);
        mUserId = userId;
    }

    @Override
    protected void syncMessages() {
        syncMessagesImpl(false);
    }

    @Override
    protected void syncFastMessages() {
        syncMessagesImpl(true);
    }

    /**
     * Does nothing once the inherited isTimeOut flag is set, so no request goes out after the
     * timeout has been reported.
     */
    private void syncMessagesImpl(boolean isAuto) {
        if (!isTimeOut) {
            CloudBinaryLogRequest binaryRequest = new CloudBinaryLogRequest();
            String actor = getActor();
            long now = mEgoAccount.getServerTime() / 1000;
            // The peer id is first converted with hupanIdToTbId and then encoded by Base64Util, so
            // the server receives the encoded form and not the raw mUserId.
            String uid = Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(mUserId));

            binaryRequest.addActor(actor);
            binaryRequest.addUid(uid);
            try {
                binaryRequest.addKey(mSyncEnv.getCloudUniqKey());
                binaryRequest.addToken(mSyncEnv.getCloudToken(), now, actor);
            } catch (Exception e) {
                // A failure to read the key or token is only logged, and the request is still sent
                // without those fields.
                WxLog.e("WxSdk", e.getMessage(), e);
            }

            binaryRequest.addCount(mCount);
            binaryRequest.addOrder("1");
            binaryRequest.addNow(now);
            binaryRequest.addBtime(mEndTime);
            binaryRequest.addEtime(mStartTime);

            // A null next key means this is the first page, so the next-key parameter is removed
            // instead of being sent empty.
            if (mNextKey == null) {
                binaryRequest.removeNextKey();
            } else {
                binaryRequest.addNextkey(mNextKey);
            }

            // Set only when called through syncFastMessages; the full sync leaves the op type out.
            if (isAuto) {
                binaryRequest.addopType(1);
            }
            // 同步接口从新云通路过来
            requestTcpChannel(binaryRequest.getRequestParamForTcpChannel());
        }
    }

    @Override
    protected List<IMsg> convertMessages(JSONObject jsonResult) {
        return CloudChatSyncUtil.parseCloudMsgContent(jsonResult, mEgoAccount.getID(), mUserId);
    }

    @Override
    protected int getCommonCmd() {
        // App ID 1 gets command 4099 and every other app ID gets 4098.
        return IMChannel.getAppId()==1?4099:4098;
    }
}
