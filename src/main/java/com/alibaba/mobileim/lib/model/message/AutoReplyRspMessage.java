package com.alibaba.mobileim.lib.model.message;

import org.json.JSONObject;

/**
 * An answer picked from a service's auto reply. It isn't a chat message: sending it asks the
 * service for its next auto reply (SocketChannel.reqAutoReply) with these values.
 */
public class AutoReplyRspMessage extends Message {

    private final String mServiceType;
    private final JSONObject mParams;
    private final String mFromId;
    private final String mToId;

    public AutoReplyRspMessage(String serviceType, JSONObject params, String fromId, String toId) {
        mServiceType = serviceType;
        mParams = params;
        mFromId = fromId;
        mToId = toId;
        mContent = params.toString();
    }

    public String getServiceType() {
        return mServiceType;
    }

    public JSONObject getParams() {
        return mParams;
    }

    public String getFromId() {
        return mFromId;
    }

    public String getToId() {
        return mToId;
    }
}
