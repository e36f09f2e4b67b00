/*
 * Packs a list of action strings into a JSON payload and hands it to the shared ActionProxy as an
 * asynchronous call bound to the given Context.
 */
package com.alibaba.mobileim.extra.flexgrid;

import android.content.Context;

import com.alibaba.mobileim.extra.action.ActionParam;
import com.alibaba.mobileim.extra.action.ActionProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionHelper {
    public static void callAction(Context mContext, List<String> actions) {
        // A null or empty list sends nothing, so no ActionParam is built and the proxy is never
        // called.
        if (actions != null && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(mContext);
            actionParam.setUri(getActionParam(actions));
            ActionProxy.getInstance().callAction(actionParam, null);
        }
    }

    /**
     * Builds {"action":[...]} in list order, e.g. ["a","b"] gives {"action":["a","b"]}; if put
     * throws, the stack trace is printed and whatever was built so far is returned.
     */
    private static String getActionParam(List<String> actions) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        int i = 0;
        try {
            for (; i < actions.size(); i++) {
                jsonArray.put(i, actions.get(i));
            }
            jsonObject.put("action", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
