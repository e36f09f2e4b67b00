/*
 * Reads the envelope of a tribe message batch. tid and the messages array are required, while
 * ackId and isOffline are optional. unpackData returns -1 when parsing fails and 0 otherwise, and
 * fields read before a failure keep their new values. The messages array is returned unparsed
 * through getMsgArray.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeMsgPacker implements JsonPacker {

    public PushTribeMsgPacker() {
    }

    private long tid;
    private JSONArray msgArray;

    @Override
    public String packData() {
        return null;
    }

    @Override
    public int unpackData(String reqData) {
        int ret = 0;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(reqData);
            if (jsonObject.has("ackId")) {
                // An absent ackId leaves the previous value, null on a new instance.
                ackId = jsonObject.getString("ackId");
            }
            if(jsonObject.has("isOffline")){
                // The message counts as offline only when isOffline equals 1; any other number
                // gives false, and a missing key keeps the previous value.
                mIsOfflineMsg = jsonObject.getInt("isOffline") == 1;
            }
            tid = jsonObject.getLong("tid");
            // If tid or messages is missing, the method returns -1, but ackId and the offline flag
            // may already be updated.
            msgArray = jsonObject.getJSONArray("messages");
        } catch (JSONException e) {
            ret = -1;
            WxLog.e( "WxException", e.getMessage(), e);
        }
        return ret;
    }

    /**
     * 获取ackid
     *
     * @return 返回ackid字符串
     * Get ack id string.
     */
    public String getAckId() {
        return ackId;
    }

    private String ackId;
    private boolean mIsOfflineMsg;

    public JSONArray getMsgArray() {
        return msgArray;
    }

    public long getTid() {
        return tid;
    }

    public boolean getIsOfflineMsg() {
        return mIsOfflineMsg;
    }
}
