package com.alibaba.mobileim.channel.itf;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.IIChannelCallback;
import com.alibaba.mobileim.channel.util.WxLog;

/**
 * Answer of one request: unpacks the response into rsp and calls callback.onSuccess(rsp), whatever
 * its retcode; a failed call or an unpack failure goes to callback.onError. Use one instance per
 * request.
 */
public class ItfPackerCallback implements IIChannelCallback {

    private static final String TAG = "ItfPackerCallback";

    /**
     * Error code given to onError when the response cannot be unpacked.
     */
    public static final int UNPACK_ERROR = 255;

    private IWxCallback mCallback;
    private ItfPacker mRsp;

    /**
     * @param callback may be null
     * @param rsp an empty response of the class that answers the request
     */
    public ItfPackerCallback(IWxCallback callback, ItfPacker rsp) {
        mCallback = callback;
        mRsp = rsp;
    }

    @Override
    public void ResponseSuccess(int cmdid, byte[] rsp) {
        if (mRsp.unpackData(rsp) != 0) {
            WxLog.e(TAG, "unpack " + mRsp.getClass().getSimpleName() + " failed, cmdid:" + cmdid);
            if (mCallback != null) {
                mCallback.onError(UNPACK_ERROR, "unpack response failed, cmdid:" + cmdid);
            }
            return;
        }
        if (mCallback != null) {
            mCallback.onSuccess(mRsp);
        }
    }

    @Override
    public void ResponseFail(int cmdid, int errcode, byte[] req) {
        WxLog.w(TAG, "ResponseFail, cmdid:" + cmdid + " errcode:" + errcode);
        if (mCallback != null) {
            mCallback.onError(errcode, "cmdid:" + cmdid);
        }
    }
}
