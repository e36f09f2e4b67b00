package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the number of unread @-messages in the given tribes (cloud command 4111). The request
 * carries "lastreadtime" (seconds) and "tribes", one array per tribe as the caller gives it, e.g.
 * [[tribeId, lastReadTime], ...]. On code 0 the caller gets the reply's "result" as JSON text.
 */
public class SyncTribeAtMsgUnReadCountCallback extends CloudRequestCallback {

    private static final String TAG = "SyncTribeAtMsgUnReadCountCallback";

    private long mLastReadTime;
    private List<List<Object>> mTribesInfo;

    public SyncTribeAtMsgUnReadCountCallback(EgoAccount account, int appId, IWxCallback callback,
                                             long lastReadTime, List<List<Object>> tribesInfo) {
        super(account, appId, callback);
        mLastReadTime = lastReadTime;
        mTribesInfo = tribesInfo;
    }

    @Override
    protected int getCommonCmd() {
        return 4111;
    }

    @Override
    protected void internalRequest() {
        UnReadCountRequest request = new UnReadCountRequest();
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
        request.addLastReadTime(mLastReadTime);
        if (mTribesInfo != null) {
            JSONArray tribes = new JSONArray();
            for (List<Object> tribeInfo : mTribesInfo) {
                tribes.put(new JSONArray(tribeInfo));
            }
            request.addTribes(tribes);
        } else {
            WxLog.e(TAG, "tribesinfo is empty");
        }
        WxLog.d(TAG, "syncTribeAtMsgUnReadCount " + request.getParams().toString());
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

    private static class UnReadCountRequest extends CloudBaseRequest {

        void addLastReadTime(long lastReadTime) {
            put("lastreadtime", lastReadTime);
        }

        void addTribes(JSONArray tribes) {
            put("tribes", tribes);
        }
    }
}
