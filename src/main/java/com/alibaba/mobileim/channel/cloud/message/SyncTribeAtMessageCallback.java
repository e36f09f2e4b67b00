/*
 * Syncs a tribe's @ messages from the cloud service through the hooks of the parent sync class.
 * The full variant sends a tribe log request with the inherited count, time range and optional
 * next key. The fast variant sends a tribe fast request for unread messages and first checks the
 * time range with the inherited validTimeZone. Both send their request over the TCP channel with
 * command 4110, and replies are converted without a peer id.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeFastRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeLogRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONObject;

public class SyncTribeAtMessageCallback extends SyncMessageCallback {

    private long mTribeId;

    public SyncTribeAtMessageCallback(EgoAccount account, int appId, IWxCallback callback, long startTime,
                                      long endTime, int count, String nextKey, boolean isAll, long tribeId) {
        super(account, appId, callback, startTime, endTime, count, nextKey, isAll);
        mTribeId = tribeId;
    }

    @Override
    protected List<IMsg> convertMessages(JSONObject jsonResult) {
        return CloudChatSyncUtil.parseCloudMsgContent(jsonResult, mEgoAccount.getID(), null);
    }

    @Override
    protected void syncMessages() {

        // Both variants do nothing once the inherited timeout flag is set.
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
            // The inherited end time is sent as btime and the start time as etime, the same
            // mapping the one-to-one sync uses.
            request.addBtime(mEndTime);
            request.addEtime(mStartTime);
            request.addNow(now);
            request.addTribeid(mTribeId);
            request.addOrder("1");
            // Unlike the one-to-one sync, a null next key is just left out and not explicitly
            // removed.
            if (mNextKey != null) {
                request.addNextkey(mNextKey);
            }
            WxLog.d("CloudRequestCallback", "zhiyuan.cty " + request.getParams().toString());
            // 从新云的连接获取数据
            requestTcpChannel(request.getRequestParamForTcpChannel());
        }
    }

    @Override
    protected void syncFastMessages() {

        if (!isTimeOut) {
            CloudTribeFastRequest binaryRequest = new CloudTribeFastRequest();
            String actor = getActor();
            long now = mEgoAccount.getServerTime() / 1000;
            binaryRequest.addActor(actor);
            binaryRequest.addNow(now);
            // 参数校正
            binaryRequest.addCount(mCount);
            // A count of zero or less is replaced with 20, and any positive count is sent as it
            // is.
            if (mCount <= 0) {
                binaryRequest.addCount(20);
            } else {
                binaryRequest.addCount(mCount);
            }

            // autoflag "1" together with mode "unread" asks the server only for unread @ messages.
            binaryRequest.addAutoflag("1");
            binaryRequest.addMode("unread");
            binaryRequest.addOrder("1");
            try {
                binaryRequest.addKey(mSyncEnv.getCloudUniqKey());
                binaryRequest.addToken(mSyncEnv.getCloudToken(), now, actor);
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }

            // An invalid time range reports error 6 and returns before anything is sent. The key
            // and token are already set on the discarded request by this point.
            if (!validTimeZone()) {
                onError(6, "");
                return;
            }
            binaryRequest.addBtime(mEndTime);
            binaryRequest.addEtime(mStartTime);
            binaryRequest.addOptype("auto");
            binaryRequest.addOptype(1);
            binaryRequest.addTribeid(mTribeId);
            WxLog.d("CloudRequestCallback", "zhiyuan.cty syncFastAtMessages " + binaryRequest.getParams().toString());
            // 同步接口从新云通路过来
            requestTcpChannel(binaryRequest.getRequestParamForTcpChannel());
        }
    }

    @Override
    protected int getCommonCmd() {
        return 4110;
    }
}
