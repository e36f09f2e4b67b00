package com.alibaba.mobileim.channel.message.template;

import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a template message's content, a JSON object such as {"tmpid":20013,"tmp":{...}}, into the
 * message. "tmpid" is the template id (0 when absent) and "tmp" the template body as JSON text
 * ("" when absent). Other keys, e.g. those of a card sent as {"data":{"cardCode":...}}, stay only
 * in the content.
 */
public class TemplateMsgPacker {

    private static final String TAG = "TemplateMsgPacker";

    private ITemplatePackerMsg mMsg;

    public TemplateMsgPacker(ITemplatePackerMsg msg) {
        mMsg = msg;
    }

    /**
     * Cloud-synced messages pass an image packer as well; the template fields read here need no
     * image sizes, so it is not kept.
     */
    public TemplateMsgPacker(ITemplatePackerMsg msg, IImageMsgPacker imagePacker) {
        this(msg);
    }

    /**
     * Returns 0 when data is a JSON object, -1 otherwise; on -1 the message is left unchanged.
     */
    public int unpackData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            mMsg.setTmpid(object.optInt("tmpid"));
            mMsg.setTmp(object.optString("tmp"));
            return 0;
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage(), e);
            return -1;
        }
    }
}
