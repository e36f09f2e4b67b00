package com.alibaba.mobileim.channel.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for reading the parts of a received message.
 */
public class UnpackMsgUtil {

    private static final String TAG = "UnpackMsgUtil";

    /**
     * Reads the extension data of a message (the "e" value of the client data), a JSON object, into
     * a map of its top-level keys. Values are kept as text: {"a":1,"b":{"c":2}} gives a -> "1" and
     * b -> "{\"c\":2}". Empty or invalid data gives an empty map, never null.
     */
    public static Map<String, String> getMsgExtraInfo(String extData) {
        Map<String, String> extInfo = new HashMap<String, String>();
        if (TextUtils.isEmpty(extData)) {
            return extInfo;
        }
        try {
            JSONObject extJson = new JSONObject(extData);
            Iterator<String> keys = extJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extInfo.put(key, extJson.optString(key));
            }
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage(), e);
        }
        return extInfo;
    }
}
