package com.alibaba.mobileim.channel.message.share;

import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a share message's content, a JSON object {"title":..,"desc":..,"pic":..,"url":..}, into
 * the message. A missing key gives "".
 */
public class ShareMsgPacker {

    private static final String TAG = "ShareMsgPacker";

    private ISharePackerMsg mMsg;

    public ShareMsgPacker(ISharePackerMsg msg) {
        mMsg = msg;
    }

    /**
     * Returns 0 when data is a JSON object, -1 otherwise; on -1 the message is left unchanged.
     */
    public int unpackData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            mMsg.setTitle(object.optString("title"));
            mMsg.setDesc(object.optString("desc"));
            mMsg.setPicUrl(object.optString("pic"));
            mMsg.setUrl(object.optString("url"));
            return 0;
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage(), e);
            return -1;
        }
    }
}
