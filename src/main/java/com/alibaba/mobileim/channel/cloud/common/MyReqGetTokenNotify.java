/*
 * The reply's token field is a JSON string holding uniqkey, token and expire. All three are
 * stored, along with the local receive time. The wrapped callback gets onSuccess with no
 * arguments. Any missing or unparsable part ends in onError(255, "").
 */
package com.alibaba.mobileim.channel.cloud.common;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the cloud token returned by a get-token request in the account environment.
 */
class MyReqGetTokenNotify implements IWxCallback {
    private static final String TAG = "MyReqGetTokenNotify";
    private IWxCallback mWxCallback;
    private IEgoAccount mSyncEnv;

    MyReqGetTokenNotify(IWxCallback callback, IEgoAccount env) {
        mWxCallback = callback;
        mSyncEnv = env;
    }

    @Override
    public void onSuccess(Object... result) {
        if (result == null || result.length != 1) {
            onError(255, "");
            return;
        }
        // If the element is not an ImRspGetToken, this cast throws instead of reaching onError.
        ImRspGetToken imRspGetToken = (ImRspGetToken) result[0];
        if (imRspGetToken != null) {
            WxLog.v(TAG, "ReqGetToken retcode:" + imRspGetToken.getRetcode()
                    + " type:" + (int) imRspGetToken.getType());
        }
        if (imRspGetToken != null) {
            String value = imRspGetToken.getToken();
            try {
                if (!TextUtils.isEmpty(value)) {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject != null) {
                        // getString and getLong throw JSONException when a key is missing, so one
                        // absent field skips all the stores and drops to onError at the end.
                        String uniqkey = jsonObject.getString("uniqkey");
                        String _token = jsonObject.getString("token");
                        long expire = jsonObject.getLong("expire");
                        if (mSyncEnv != null) {
                            // The setters run in order, so if one throws, the values set before it
                            // stay stored. The exception is only logged, and onSuccess is still
                            // reported.
                            try {
                                mSyncEnv.setCloudUniqKey(uniqkey);
                                mSyncEnv.setCloudExpire(expire);
                                mSyncEnv.setCloudToken(_token);
                                // The stored time is the device clock when the reply arrived, not
                                // a server time.
                                mSyncEnv.setCloudTokenTime(System.currentTimeMillis());
                            } catch (Exception e) {
                                WxLog.e("WxException", e.getMessage(), e);
                            }
                        }
                        if (mWxCallback != null) {
                            mWxCallback.onSuccess();
                        }
                        return;
                    }

                }
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        // This is reached for a null response, an empty token or a JSON failure.
        onError(255, "");
    }

    @Override
    public void onError(int code, String info) {
        if (mWxCallback != null) {
            mWxCallback.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {

    }

}
