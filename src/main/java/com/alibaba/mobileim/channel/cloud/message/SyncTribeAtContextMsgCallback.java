/*
 * Fetches the context messages around a tribe @ message from the cloud service and reports each
 * outcome to the caller exactly once, with a one-minute limit. request() arms a timeout on the
 * main looper, and internalRequest sends either the fast or the full request. A reply reaches
 * onSuccess and then parseCloudBinaryLogResponse, where a time-range error leads to one query of
 * the cloud sync switch through openSyncState. The answer to that query goes through
 * mGetSyncStateCallback into parseResult, which either reports that cloud storage is closed or
 * resends the full request. isTimeOut and isFinished, checked under the object's lock, decide
 * whether the timeout or the successful result is delivered.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudConstants;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeAtMsgFastRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.tribe.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncTribeAtContextMsgCallback extends CloudRequestCallback {
    private long time;
    private String uid;
    private long uuid;
    private int count;
    private long tribeId;
    private boolean needVerify;
    /**
     * Passed through to the request unchanged.
     */
    private int rangeFlag;
    /**
     * A requested count below MIN_COUNT or above MAX_COUNT is clamped to that bound before
     * sending.
     */
    private static final int MIN_COUNT = 2;
    private static final int MAX_COUNT = 40;
    /**
     * Set after the first time-range error, so only one switch-state query is tried and a second
     * such error ends with error 6.
     */
    private volatile boolean isParamErrorNotFirst;
    /**操作是否已经超时*/
    protected volatile boolean isTimeOut;
    /** Set under the lock once the success result has been claimed. */
    private boolean isFinished;

    public SyncTribeAtContextMsgCallback(EgoAccount account, int appId, IWxCallback callback, long time,
                                         String uid, long uuid, int count, int rangeFlag, boolean isAll, long tribeId) {
        super(account, appId, callback);
        this.time = time;
        this.uid = uid;
        this.uuid = uuid;
        this.count = count;
        this.tribeId = tribeId;
        this.needVerify = isAll;
        this.rangeFlag = rangeFlag;
    }

    /**
     * Bound to the main looper, so the timeout Runnable always runs on the UI thread whatever
     * thread the request came from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable mTimeOut = new Runnable() {

        @Override
        public void run() {
            // The lock makes this Runnable and the success path in parseCloudBinaryLogResponse
            // exclusive: whichever claims the lock first decides the outcome, and the other
            // returns quietly.
            synchronized (SyncTribeAtContextMsgCallback.this) {
                if (isFinished) {
                    return;
                }
                isTimeOut = true;
            }
            if (mCallback != null) {
                // Error 9 is the timeout result given to the caller.
                mCallback.onError(9, "");
            }
        }

    };

    @Override
    public void onError(int errorCode, String description) {
        // Once the timeout has fired, later errors are dropped, because the caller has already had
        // error 9. Otherwise the pending timeout is cancelled before the error is forwarded.
        if (!isTimeOut) {
            handler.removeCallbacks(mTimeOut);
            if (mCallback != null) {
                mCallback.onError(errorCode, description);
            }
        }
    }

    @Override
    public void request() {
        // The timer is armed before super.request() so that it also covers any synchronous failure
        // inside the request.
        handler.postDelayed(mTimeOut, 1 * 60 * 1000);
        super.request();
    }

    @Override
    public void onSuccess(Object... datas) {
        if (datas != null && datas.length == 1) {
            // The reply is expected to be a single String. A null string or any other shape ends
            // in error 11.
            String resultString = (String) datas[0];
            WxLog.v("myg", "获取漫游消息成功，msgs = " + resultString);
            if (resultString != null) {
                parseCloudBinaryLogResponse(resultString);
                return;
            }
            WxLog.d("CloudRequestCallback", resultString);
        }
        onError(11, "");
    }

    @Override
    protected void internalRequest() {
        if (!isTimeOut) {
            // The isAll flag passed to the constructor (needVerify) decides the variant: false
            // sends the fast request and true sends the full one, which also carries a pwd field.
            if (!needVerify)
                syncFastMessages();
            else
                syncMessages();
        }
    }

    /**
     * Handles the reply of the cloud sync switch query started by openSyncState. Every path that
     * neither returns early nor resends ends in onError(0, "").
     */
    private void parseResult(byte[] returnData) {
        // The bytes are decoded with the platform default charset. They come from String.getBytes
        // in mGetSyncStateCallback, so the round trip uses the same charset.
        String dataStr = new String(returnData);
        WxLog.v("CloudRequestCallback", "hanqing.lxm " + dataStr);
        if (dataStr != null) {
            try {
                JSONObject responseObj = new JSONObject(dataStr);
                if (responseObj != null) {
                    int retCode = responseObj.getInt("code");
                    if (retCode == 0) { // 数据处理
                        JSONObject resultObj = responseObj.getJSONObject("result");
                        String stat = resultObj.getString("stat");
                        long btime = resultObj.getLong("btime");
                        // stat "0" records that cloud storage is closed and reports error 4 with a
                        // localized message.
                        if ("0".equals(stat)) {
                            // 0代表关闭
                            try {
                                mSyncEnv.setCloudIsOpened(false);
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }
                            onError(4, SysUtil.getApplication().getString(R.string.wxsdk_tribe_not_open_cloud_message));
                            return;
                        } else if ("1".equals(stat)) {
                            // 1代表开启
                            try {
                                // stat "1" records that cloud storage is open along with the btime
                                // the server returned, and then always resends the full request,
                                // even if the fast one was sent first.
                                mSyncEnv.setCloudIsOpened(true);
                                mSyncEnv.setCloudGetQStatBTime(btime);
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }
                            syncMessages();
                            return;
                        }
                    } else {
                        // Codes that responseError has already handled stop here. Other nonzero
                        // codes are sent as a statistics event when the app ID is 2 and then fall
                        // through to error 0.
                        if (responseError(retCode))
                            return;
                        if (mAppId == 2) {
                            TBS.Ext.commitEvent(24207, 0, dataStr, "0");
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
        onError(0, "");
    }

    /**
     * Returns true when the code has been fully handled and the caller must stop, and false when
     * the caller should keep going with its own checks.
     */
    private boolean responseError(int retCode) {
        boolean isResponseError = true;
        if (retCode == CloudConstants.AUTH_ERR_QUERY_PWD_ERROR) {
            if (IMChannel.DEBUG)
                throw new WXRuntimeException("can't called,please contact 青禾");
            isResponseError = false;
        } else if (retCode == CloudConstants.AUTH_ERR_DATA_NOSAVE) {
            // 没有开通离线消息同步功能
            openSyncState(true);
        } else if (retCode == CloudConstants.AUTH_ERROR) {
            // 历史消息为空,不需要继续同步
            if (!isTimeOut) {
                handler.removeCallbacks(mTimeOut);
                if (mCallback != null) {
                    // An empty history counts as success: the caller gets onSuccess with two null
                    // arguments instead of a message list. This only happens if the timeout has
                    // not fired, and the pending timer is cancelled first.
                    mCallback.onSuccess(null, null);
                }
            }
        } else {
            isResponseError = false;
        }
        return isResponseError;
    }

    /**
     * Callback for the switch-state query. It sends the reply to parseResult instead of this
     * class's onSuccess, because that reply has a different JSON shape.
     */
    private IWxCallback mGetSyncStateCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            if (result != null && result.length == 1) {
                String resultString = (String) result[0];
                if (resultString != null) {
                    parseResult(resultString.getBytes());
                    return;
                }
            }
            onError(11, "");
        }

        @Override
        public void onError(int errCode, String description) {
            // Goes through the outer onError, so the timeout guard and timer cancellation also
            // apply to failures of the switch query.
            SyncTribeAtContextMsgCallback.this.onError(errCode, description);
        }

        @Override
        public void onProgress(int progress) {
            if (mCallback != null) {
                mCallback.onProgress(progress);
            }
        }
    };

    /**
     * 查询离线消息同步开关
     */
    private void openSyncState(boolean isInAsyncThread) {
        // Sent straight through CloudTcpChannelSocket with command 8194 and mGetSyncStateCallback,
        // not through requestTcpChannel, so the reply does not come back into this class's
        // onSuccess.
        if (!isTimeOut) {
            CloudGetQStatRequest request = new CloudGetQStatRequest();
            String actor = getActor();
            long now = mEgoAccount.getServerTime() / 1000;
            request.addActor(actor);
            request.addNow(now);

            try {
                request.addToken(mSyncEnv.getCloudToken(), now, actor);
                request.addKey(mSyncEnv.getCloudUniqKey());
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }

            CloudTcpChannelSocket.request(mEgoAccount, mGetSyncStateCallback, 8194,
                    request.getRequestParamForTcpChannel());
        }
    }


    private void syncMessages() {
        if (!isTimeOut) {
            CloudTribeAtMsgFastRequest binaryRequest = new CloudTribeAtMsgFastRequest();
            String actor = getActor();
            long now = mEgoAccount.getServerTime() / 1000;
            binaryRequest.addActor(actor);
            binaryRequest.addNow(now);
            // The raw count is added first and overwritten only when it is out of range. For
            // example, 0 becomes 2, 100 becomes 40, and 10 stays 10.
            binaryRequest.addCount(count);
            binaryRequest.addUid(uid);
            binaryRequest.addUUid(uuid);
            // 参数校正
            if (count < MIN_COUNT) {
                binaryRequest.addCount(MIN_COUNT);
            } else if (count > MAX_COUNT) {
                binaryRequest.addCount(MAX_COUNT);
            }
            try {
                binaryRequest.addKey(mSyncEnv.getCloudUniqKey());
                binaryRequest.addToken(mSyncEnv.getCloudToken(), now, actor);
                // Only this full variant adds the pwd field, derived from the same token, time and
                // actor as the token field.
                binaryRequest.addPwd(mSyncEnv.getCloudToken(), now, actor);
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            binaryRequest.addTime(time);
            binaryRequest.addTribeId(tribeId);
            binaryRequest.addRangeFlag(rangeFlag);
            WxLog.d("CloudRequestCallback", "zhiyuan.cty syncAtContextMessages " + binaryRequest.getParams().toString());
            // 同步接口从新云通路过来
            requestTcpChannel(binaryRequest.getRequestParamForTcpChannel());
        }
    }

    /**
     * Same request as syncMessages except that no pwd field is added. It is used when needVerify
     * is false.
     */
    private void syncFastMessages() {
        if (!isTimeOut) {
            CloudTribeAtMsgFastRequest binaryRequest = new CloudTribeAtMsgFastRequest();
            String actor = getActor();
            long now = mEgoAccount.getServerTime() / 1000;
            binaryRequest.addActor(actor);
            binaryRequest.addNow(now);
            binaryRequest.addCount(count);
            binaryRequest.addUid(uid);
            binaryRequest.addUUid(uuid);
            // 参数校正
            if (count < MIN_COUNT) {
                binaryRequest.addCount(MIN_COUNT);
            } else if (count > MAX_COUNT) {
                binaryRequest.addCount(MAX_COUNT);
            }
            try {
                binaryRequest.addKey(mSyncEnv.getCloudUniqKey());
                binaryRequest.addToken(mSyncEnv.getCloudToken(), now, actor);
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            binaryRequest.addTime(time);
            binaryRequest.addTribeId(tribeId);
            binaryRequest.addRangeFlag(rangeFlag);
            WxLog.d("CloudRequestCallback", "zhiyuan.cty syncFastAtContextMessages " + binaryRequest.getParams().toString());
            // 同步接口从新云通路过来
            requestTcpChannel(binaryRequest.getRequestParamForTcpChannel());
        }
    }

    @Override
    protected int getCommonCmd() {
        return 4113;
    }

    protected void parseCloudBinaryLogResponse(String responseString) {
        if (responseString != null) {
            try {
                WxLog.d("CloudRequestCallback", "漫游@消息上下文: " + responseString);
                JSONObject responseObj = new JSONObject(responseString);
                if (responseObj != null) {
                    int retCode = responseObj.getInt("code");
                    if (retCode == 0) {
                        JSONObject resultObj = responseObj.getJSONObject("result");
                        if (resultObj != null) {
                            // The messages are converted before the lock is taken, so a slow parse
                            // still counts toward the timeout. The lock then lets only one of
                            // success and timeout through.
                            List<IMsg> msgs = convertMessages(resultObj);
                            synchronized (this) {
                                if (isTimeOut) {
                                    return;
                                }
                                isFinished = true;
                            }
                            handler.removeCallbacks(mTimeOut);
                            if (mCallback != null) {
                                mCallback.onSuccess(msgs);
                            }
                            return;
                        }
                    } else {
                        if (responseError(retCode))
                            return;
                        // The first time-range error queries the switch state, which can resend
                        // the full request. A second one reports error 6.
                        if (retCode == CloudConstants.TIME_RANGE_ERROR || retCode == CloudConstants.AUTH_ERR_QTIME_OUT_OF_RANGE) {
                            // 参数不合法
                            if (!isParamErrorNotFirst) {
                                isParamErrorNotFirst = true;
                                openSyncState(true);
                                return;
                            }
                            onError(6, "");
                            return;
                        }
                        // Unhandled nonzero codes are reported as a statistics event only for app
                        // ID 2, and then fall through to error 254.
                        if (mAppId == 2) {
                            TBS.Ext.commitEvent(24207, 0, responseString, "0");
                        }
                    }
                }
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
                if (!TextUtils.isEmpty(responseString) && mAppId == 2) {
                    TBS.Ext.commitEvent(24207, 0, responseString, "0");
                }
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
                if (!TextUtils.isEmpty(responseString) && mAppId == 2) {
                    TBS.Ext.commitEvent(24207, 0, responseString, "0");
                }
            }
        }
        // Reached after any unhandled code, parse failure or exception, and also when result is
        // null, so every path that does not return reports error 254.
        onError(254, "");
    }


    private List<IMsg> convertMessages(JSONObject jsonResult) {
        // A tribe has no single peer, so null is passed where the one-to-one sync passes the peer
        // id.
        return CloudChatSyncUtil.parseCloudMsgContent(jsonResult, mEgoAccount.getID(), null);
    }
}
