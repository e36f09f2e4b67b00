package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which @-members of tribe messages have read them and which have not (cloud command 4112).
 * The request carries "tribeid", "timeanduid" and "msgids", the last two as the caller gives them.
 * On code 0 the caller gets the reply's "result" as JSON text.
 */
public class SyncTribeAtMsgRURListCallback extends CloudRequestCallback {

    private static final String TAG = "SyncTribeAtMsgRURListCallback";

    private long mTribeId;
    private String mTimeAndUid;
    private String mMessageIds;

    public SyncTribeAtMsgRURListCallback(EgoAccount account, int appId, IWxCallback callback, long tribeId,
                                         String timeAndUid, String messageIds) {
        super(account, appId, callback);
        mTribeId = tribeId;
        mTimeAndUid = timeAndUid;
        mMessageIds = messageIds;
    }

    @Override
    protected int getCommonCmd() {
        return 4112;
    }

    @Override
    protected void internalRequest() {
        ReadUnReadListRequest request = new ReadUnReadListRequest();
        String actor = getActor();
        long now = mEgoAccount.getServerTime() / 1000;
        request.addActor(actor);
        request.addNow(now);
        // A failure reading the key or token is only logged, and the request is still sent.
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        request.addTribeid(mTribeId);
        request.addTimeAndUid(mTimeAndUid);
        request.addMsgids(mMessageIds);
        WxLog.d(TAG, "syncTribeAtMsgReadUnReadList " + request.getParams().toString());
        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    /**
     * Anything but one reply string is error 11, a reply that is not JSON with a "result" is error
     * 254, and a non-zero code is passed on as the error code.
     */
    @Override
    public void onSuccess(Object... datas) {
        if (datas == null || datas.length != 1 || datas[0] == null) {
            onError(11, "");
            return;
        }
        String response = (String) datas[0];
        WxLog.d(TAG, "result is " + response);
        try {
            JSONObject responseObj = new JSONObject(response);
            int code = responseObj.getInt("code");
            if (code != 0) {
                onError(code, responseObj.optString("result"));
                return;
            }
            JSONObject result = responseObj.getJSONObject("result");
            if (mCallback != null) {
                mCallback.onSuccess(result.toString());
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
            onError(254, "");
        }
    }

    private static class ReadUnReadListRequest extends CloudBaseRequest {

        void addTribeid(long tribeId) {
            put("tribeid", tribeId);
        }

        void addTimeAndUid(String timeAndUid) {
            put("timeanduid", timeAndUid);
        }

        void addMsgids(String msgIds) {
            put("msgids", msgIds);
        }
    }
}
