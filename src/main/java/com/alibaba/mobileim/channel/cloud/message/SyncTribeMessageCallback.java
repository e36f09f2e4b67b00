package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeFastRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONObject;

/**
 * Syncs the message history of tribe mTribeId. The full path pages with mNextKey, and the fast
 * path asks for the latest messages automatically. The caller gets the messages and the next key,
 * as from the other sync callbacks.
 */
public class SyncTribeMessageCallback extends SyncMessageCallback {

    private long mTribeId;

    public SyncTribeMessageCallback(EgoAccount account, int appId, IWxCallback callback, long tribeId,
                                    long startTime, long endTime, int count, String nextKey, boolean isAll) {
        super(account, appId, callback, startTime, endTime, count, nextKey, isAll);
        mTribeId = tribeId;
    }

    @Override
    protected List<IMsg> convertMessages(JSONObject jsonResult) {
        return CloudChatSyncUtil.parseCloudMsgContent(jsonResult, mEgoAccount.getID(), null);
    }

    @Override
    protected void syncMessages() {
        if (!isTimeOut) {
            CloudTribeLogRequest request = new CloudTribeLogRequest();
            String actor = getActor();
            long now = mEgoAccount.getServerTime() / 1000;

            request.addActor(actor);
            request.addCount(mCount);
            try {
                request.addKey(mSyncEnv.getCloudUniqKey());
                request.addToken(mSyncEnv.getCloudToken(), now, actor);
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            // Btime is filled from mEndTime and Etime from mStartTime, as in the other sync
            // callbacks.
            request.addBtime(mEndTime);
            request.addEtime(mStartTime);
            request.addNow(now);
            request.addTribeid(mTribeId);
            request.addOrder("1");
            if (mNextKey != null) {
                request.addNextkey(mNextKey);
            }
            WxLog.d("CloudRequestCallback", "syncTribeMessages " + request.getParams().toString());
            requestTcpChannel(request.getRequestParamForTcpChannel());
        }
    }

    @Override
    protected void syncFastMessages() {
        if (!isTimeOut) {
            CloudTribeFastRequest request = new CloudTribeFastRequest();
            String actor = getActor();
            long now = mEgoAccount.getServerTime() / 1000;
            request.addActor(actor);
            request.addNow(now);
            // A non-positive count falls back to 20.
            if (mCount <= 0) {
                request.addCount(20);
            } else {
                request.addCount(mCount);
            }
            request.addAutoflag("1");
            request.addOrder("1");
            try {
                request.addKey(mSyncEnv.getCloudUniqKey());
                request.addToken(mSyncEnv.getCloudToken(), now, actor);
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }

            // An empty time window is reported as error 6 and nothing is sent.
            if (!validTimeZone()) {
                onError(6, "");
                return;
            }
            request.addBtime(mEndTime);
            request.addEtime(mStartTime);
            request.addOptype(1);
            request.addTribeid(mTribeId);
            WxLog.d("CloudRequestCallback", "syncFastTribeMessages " + request.getParams().toString());
            requestTcpChannel(request.getRequestParamForTcpChannel());
        }
    }

    @Override
    protected int getCommonCmd() {
        // Both the full and fast paths answer on this one command.
        return 4108;
    }
}
