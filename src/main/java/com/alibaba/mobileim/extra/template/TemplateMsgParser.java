package com.alibaba.mobileim.extra.template;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a template message's content, a JSON object such as {"tmpid":20013,"tmp":{...}} (see
 * TemplateMsgPacker).
 */
public class TemplateMsgParser {

    /**
     * Returns null when content is not a JSON object with a template body ("tmp").
     */
    public static BaseTemplateMsg pasreTemplateMsg(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(content);
            String tmp = object.optString("tmp");
            if (TextUtils.isEmpty(tmp)) {
                return null;
            }
            return new BaseTemplateMsg(object.optInt("tmpid"), tmp);
        } catch (JSONException e) {
            return null;
        }
    }
}
