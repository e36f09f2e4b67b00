package com.alibaba.mobileim.channel.message.dynamic;

import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a dynamic card message's content (subtype 112), a JSON object
 * {"op_type":1,"biz_type":"..","biz_uuid":".."}, into the message. A missing "op_type" gives 0,
 * a missing "biz_type" or "biz_uuid" gives "".
 */
public class DynamicMsgPacker {

    private static final String TAG = "DynamicMsgPacker";

    private IDynamicPackerMsg mMsg;

    public DynamicMsgPacker(IDynamicPackerMsg msg) {
        mMsg = msg;
    }

    /**
     * Returns 0 when data is a JSON object, -1 otherwise; on -1 the message is left unchanged, and
     * the callers drop it.
     */
    public int unpackData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            mMsg.setOpType(object.optInt("op_type"));
            mMsg.setBizType(object.optString("biz_type"));
            mMsg.setBizUuid(object.optString("biz_uuid"));
            return 0;
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage(), e);
            return -1;
        }
    }
}
