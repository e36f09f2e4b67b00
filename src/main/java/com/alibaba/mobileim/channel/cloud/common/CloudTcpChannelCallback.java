/*
 * Unwraps an ImRspCommoncmd reply to its rsp string for the wrapped callback. A missing reply, the
 * wrong type or an empty rsp becomes onError with code 0 and a short message. mReqParam is used
 * only to tag log lines.
 */
package com.alibaba.mobileim.channel.cloud.common;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.util.WxLog;

public class CloudTcpChannelCallback implements IWxCallback {
    private static final String TAG = "CloudTcpChannelCallback";
    private IWxCallback mCallback;
    private String mReqParam;

    public CloudTcpChannelCallback(IWxCallback callback, String reqParam) {
        mCallback = callback;
        mReqParam = reqParam;
    }

    @Override
    public void onProgress(int progress) {
        if (mCallback != null)
            mCallback.onProgress(progress);
    }

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length == 1) {
            if (result[0] instanceof ImRspCommoncmd) {
                ImRspCommoncmd rsp = (ImRspCommoncmd) result[0];
                // The empty check comes before the retcode check, so a reply whose rsp is empty is
                // an error whatever its retcode.
                if (TextUtils.isEmpty(rsp.getRsp())) {
                    WxLog.e(TAG, " onSuccess rsp getRsp is empty:" + mReqParam);
                    if (mCallback != null)
                        mCallback.onError(0, "rsp getRsp is empty");
                } else {
                    // A nonzero retcode is only logged, and the rsp string is still delivered
                    // through onSuccess; the receiver must check any status inside it.
                    if (rsp.getRetcode() != 0) {
                        WxLog.e(TAG, "onSuccess rsp retcode is " + rsp.getRetcode() + " " + mReqParam);
                    }
                    if (mCallback != null)
                        mCallback.onSuccess(rsp.getRsp());
                }
            } else {
                WxLog.e(TAG, "onSuccess result type is err:" + mReqParam);
                if (mCallback != null)
                    mCallback.onError(0, "result type is err");
            }
        } else {
            WxLog.e(TAG, "result is err:" + mReqParam);
            if (mCallback != null)
                mCallback.onError(0, "result error:" + mReqParam);
        }

    }

    @Override
    public void onError(int code, String info) {
        WxLog.e(TAG, "CloudTcpChannelCallback.onError  is err: code is " + code + "info " + info);
        if (mCallback != null)
            mCallback.onError(code, info);
    }
}
