package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAutoreply;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetsvrtime;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAutoreply;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetsvrtime;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONObject;

/**
 * Requests of the IM connection: each is packed and sent through WXServiceProxy with its cmdid,
 * and its answer is unpacked for the callback.
 */
public class SocketChannel {

    private static final String TAG = "SocketChannel";

    private static SocketChannel sInstance = new SocketChannel();

    private SocketChannel() {
    }

    public static SocketChannel getInstance() {
        return sInstance;
    }

    /**
     * Asks for a token of tokenType. callback.onSuccess gets the ImRspGetToken.
     *
     * @param timeout seconds
     * @param userData JSON the server may use
     */
    public void getAppToken(EgoAccount account, IWxCallback callback, WXType.WXAppTokenType tokenType,
                            int timeout, String userData) {
        ImReqGetToken req = new ImReqGetToken();
        req.setType(tokenType.getValue());
        req.setClientusedata(userData);
        WxLog.d(TAG, "getAppToken, type:" + tokenType);
        WXServiceProxy.getInstance().asyncCall(account.asInterface(), ImReqGetToken.CMD_ID, req.packData(), timeout,
                IMChannel.getAppId(), 0, 0, new ItfPackerCallback(callback, new ImRspGetToken()));
    }

    /**
     * Asks for the server time. callback.onSuccess gets it as a Long in milliseconds; a non-zero
     * retcode goes to onError.
     *
     * @param timeout seconds
     */
    public void getServerTime(IEgoAccount account, final IWxCallback callback, int timeout) {
        IWxCallback rspCallback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                ImRspGetsvrtime rsp = (ImRspGetsvrtime) result[0];
                if (rsp.getRetcode() != 0) {
                    onError(rsp.getRetcode(), "get server time failed");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(rsp.getServerTime());
                }
            }

            @Override
            public void onError(int code, String info) {
                if (callback != null) {
                    callback.onError(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        WXServiceProxy.getInstance().asyncCall(account, ImReqGetsvrtime.CMD_ID, new ImReqGetsvrtime().packData(), timeout,
                IMChannel.getAppId(), 0, 0, new ItfPackerCallback(rspCallback, new ImRspGetsvrtime()));
    }

    /**
     * Asks the service of serviceType to reply to the chat of fromId with toId; sendMsgs holds the
     * extra parameters. callback.onSuccess gets the ImRspAutoreply.
     *
     * @param timeout seconds
     */
    public void reqAutoReply(EgoAccount account, IWxCallback callback, String serviceType, JSONObject sendMsgs,
                             String fromId, String toId, int timeout) {
        ImReqAutoreply req = new ImReqAutoreply();
        req.setServiceType(serviceType);
        req.setFromId(fromId);
        req.setToId(toId);
        req.setParams(sendMsgs == null ? null : sendMsgs.toString());
        WXServiceProxy.getInstance().asyncCall(account.asInterface(), ImReqAutoreply.CMD_ID, req.packData(), timeout,
                IMChannel.getAppId(), 0, 0, new ItfPackerCallback(callback, new ImRspAutoreply()));
    }
}
