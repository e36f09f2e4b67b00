package com.alibaba.mobileim.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.lib.model.message.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a message, read from the message itself, so it follows later changes to it.
 */
public class YWMessageBody {

    /**
     * The customType of a merged forward message (see IMMergedForwardMsgUtil).
     */
    private static final int MERGED_FORWARD_CUSTOM_TYPE = 40001;

    protected final Message mMessage;

    public YWMessageBody(Message message) {
        mMessage = message;
    }

    public String getContent() {
        return mMessage.getContent();
    }

    /**
     * True for a custom message (sub type 17 or 66) whose content holds, as JSON text under
     * "internal" or "customize", an object with customType 40001.
     */
    public boolean isMergedForwardMsg() {
        int subType = mMessage.getSubType();
        String content = mMessage.getContent();
        if ((subType != 17 && subType != 66) || TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(content);
            String inner = object.has("internal") ? object.optString("internal") : object.optString("customize");
            if (TextUtils.isEmpty(inner)) {
                return false;
            }
            return new JSONObject(inner).optInt("customType") == MERGED_FORWARD_CUSTOM_TYPE;
        } catch (JSONException e) {
            return false;
        }
    }
}
